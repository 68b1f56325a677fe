/*
 * Starts Bugly crash reporting and passes isDebug straight through as the SDK's debug switch.
 */
package com.base.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * 启动Bugly崩溃分析
 */
public class BuglyHelper {
    public static void init(Context context, boolean isDebug) {
        CrashReport.initCrashReport(context, isDebug);
    }
}
