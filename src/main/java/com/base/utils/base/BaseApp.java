/*
 * Application base class that holds one process-wide Handler bound to the main Looper, used to
 * move UI work onto the main thread.
 */
package com.base.utils.base;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Application基础类
 */
public class BaseApp extends Application {
    // 主线程Handler，类加载时即可用，不依赖Application实例
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
