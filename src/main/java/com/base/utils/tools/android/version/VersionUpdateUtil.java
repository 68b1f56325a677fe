/*
 * Looks up this app's own package in PackageManager and returns its versionCode.
 */
package com.base.utils.tools.android.version;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本工具类
 */
public class VersionUpdateUtil {
    /**
     * 应用的versionCode，读取失败时为0
     */
    public static int getVersionCode(Context context) {
        try {
            // Flags of 0 request only the basic PackageInfo, which already includes versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
