/*
 * Uncaught-exception handler that forwards every throwable to the listener given to getInstance;
 * each call to getInstance makes a new handler.
 */
package com.base.utils.tools.exception;

import android.content.Context;

/**
 * 未捕获异常的处理器：把异常交给监听者处理
 */
public class ExceptionCatchUtil implements Thread.UncaughtExceptionHandler {
    private final OnExceptionHandleListener listener;

    public interface OnExceptionHandleListener {
        void onExceptionHandle(Throwable exception);
    }

    private ExceptionCatchUtil(OnExceptionHandleListener listener) {
        this.listener = listener;
    }

    public static Thread.UncaughtExceptionHandler getInstance(Context context, OnExceptionHandleListener listener) {
        return new ExceptionCatchUtil(listener);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Runs on the thread that failed; nothing else is done here, so the listener alone decides
        // what happens next.
        listener.onExceptionHandle(throwable);
    }
}
