/*
 * Plain stand-in for the Bugly crash-reporting SDK, a service that is not rebuilt here. Written from
 * its one caller, BuglyHelper: it only keeps that it was started.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static Context context;

    public static void initCrashReport(Context context, boolean isDebug) {
        // This only keeps the context, where Bugly would start catching and reporting crashes.
        CrashReport.context = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
