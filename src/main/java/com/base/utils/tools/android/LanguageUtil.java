/*
 * Applies an in-app locale by parsing the language code, setting the JVM default locale and
 * updating the application Resources configuration. switchAppLanguage applies a code and then
 * saves it under Config.spLanguage, and setAppLanguage reads it back through SPUtil.
 */
package com.base.utils.tools.android;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.base.utils.Config;

import java.util.Locale;

/**
 * 应用内语言切换，语言以"zh"或"zh_CN"的形式保存
 */
public class LanguageUtil {
    /**
     * 应用已保存的语言，未保存时不做处理
     */
    public static void setAppLanguage(Context context) {
        String language = SPUtil.getAppLanguageString(context);
        // Null means the language was never saved, so the current locale stays in place.
        if (language != null) {
            applyLanguage(context, language);
        }
    }

    /**
     * 应用并保存语言
     */
    public static void switchAppLanguage(Context context, String language) {
        applyLanguage(context, language);
        SPUtil.setString(context, Config.spLanguage, language);
    }

    private static void applyLanguage(Context context, String language) {
        // Splits on an underscore or a hyphen: "zh_CN" gives language zh with region CN, "zh"
        // gives only zh, and any parts after the second are ignored.
        String[] parts = language.split("[_-]");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Locale.setDefault(locale);
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
