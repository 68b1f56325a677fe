/*
 * Starts screens from any Context: each helper builds an Intent and hands it to start(), which
 * adds NEW_TASK when the context is not an Activity. It covers a given activity class, three
 * system settings pages and the system APK installer.
 */
package com.base.utils.tools.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 界面跳转工具类
 */
public class IntentUtil {
    public static void startActivity(Context context, Class<?> cls) {
        start(context, new Intent(context, cls));
    }

    public static void goWiFiSettings(Context context) {
        start(context, new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public static void goRoamingSettings(Context context) {
        start(context, new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
    }

    public static void goDateSettings(Context context) {
        start(context, new Intent(Settings.ACTION_DATE_SETTINGS));
    }

    /**
     * 用系统安装器打开APK，文件经由FileProvider共享(authority为包名+".fileprovider")
     */
    public static void installApk(Context context, String path) {
        // getUriForFile throws if no FileProvider is declared with this authority or if its paths
        // do not cover the file.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Lets the installer read the content URI, which takes the place of a raw file path.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent);
    }

    // 非Activity的Context启动界面需要NEW_TASK
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Nothing checks first for a matching handler, so an action that no activity resolves
        // throws here.
        context.startActivity(intent);
    }
}
