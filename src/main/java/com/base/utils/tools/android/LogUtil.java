/*
 * Logging helpers that all pass their message to print() with a priority: e and err both log at
 * ERROR, and w logs at WARN.
 */
package com.base.utils.tools.android;

import android.util.Log;

import com.base.utils.Config;

/**
 * 日志工具类，以类的简单名作为tag；Config.isPrint为false时不输出，超长日志分段输出
 */
public class LogUtil {
    public static void e(Class<?> clazz, String msg) {
        print(Log.ERROR, clazz, msg);
    }

    public static void w(Class<?> clazz, String msg) {
        print(Log.WARN, clazz, msg);
    }

    public static void err(Class<?> clazz, String msg) {
        print(Log.ERROR, clazz, msg);
    }

    private static void print(int priority, Class<?> clazz, String msg) {
        if (!Config.isPrint) {
            return;
        }
        String tag = clazz.getSimpleName();
        // A null message becomes the text "null".
        String text = String.valueOf(msg);
        // Steps through the text in chunks of Config.LOG_MAX_LENGTH, and the start == 0 test makes
        // an empty message print one empty line. With a limit of 4000, a 9000-character text
        // prints 0–4000, 4000–8000 and 8000–9000.
        for (int start = 0; start < text.length() || start == 0; start += Config.LOG_MAX_LENGTH) {
            Log.println(priority, tag, text.substring(start, Math.min(text.length(), start + Config.LOG_MAX_LENGTH)));
        }
    }
}
