/*
 * Checks the device clock against a server clock. A background thread requests the time address,
 * taken from the time.url system property or the built-in default, reads the Date header of the
 * response and compares it with the local clock. The listener then gets either the verdict with
 * the zone name and local time, or the failure, always on the main thread.
 */
package com.base.utils.tools.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 校验本地时间：读取网络时间(时间地址响应的Date头)与本机时钟比较
 */
public class SettingTimeUtil {
    /**
     * 时间地址的设置(系统属性)，未设置时为默认地址
     */
    public static final String TIME_URL_PROPERTY = "time.url";
    private static final String DEFAULT_TIME_URL = "http://localhost:8080/time";
    // 本机时钟与网络时间相差在此以内视为有效
    private static final long MAX_DIFFERENCE = 5 * 60 * 1000L;

    public interface OnAdjustLocalTimeListener {
        void done(boolean isTimeValid, String timeZoneString, String dateTimeString);

        void onGetInternetTimeException(Exception e);
    }

    /**
     * 在子线程读取网络时间，在主线程回调
     */
    public static void adjustLocalTime(Context context, final OnAdjustLocalTimeListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            System.getProperty(TIME_URL_PROPERTY, DEFAULT_TIME_URL)).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Sends the request and reads the headers; the status is not checked, so any
                    // response that has a Date header is used.
                    connection.getResponseCode();
                    long internetTime = connection.getDate();
                    connection.disconnect();
                    // getDate() returns 0 when the header is absent, and that case is turned into
                    // an exception so the listener gets the error path.
                    if (internetTime == 0) {
                        throw new IllegalStateException("no Date header");
                    }
                    final long now = System.currentTimeMillis();
                    // The limit is 5 × 60 × 1000 = 300000 ms: a clock 2 minutes fast differs by
                    // 120000 and is valid, while one 6 minutes slow differs by 360000 and is not.
                    final boolean isTimeValid = Math.abs(now - internetTime) <= MAX_DIFFERENCE;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // The reported time string is the device clock at the moment of the
                            // check, formatted in the default zone, not the server time.
                            listener.done(isTimeValid, TimeZone.getDefault().getDisplayName(),
                                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(now)));
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGetInternetTimeException(e);
                        }
                    });
                }
            }
        }).start();
    }
}
