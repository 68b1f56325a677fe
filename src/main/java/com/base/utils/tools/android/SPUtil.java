/*
 * Thin wrappers over one private SharedPreferences file named by Config.spName. Writes use
 * apply(), so readers in this process see a value at once while the disk write finishes in the
 * background.
 */
package com.base.utils.tools.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.utils.Config;

/**
 * SharedPreferences工具类，数据保存在Config.spName中
 */
public class SPUtil {
    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(Config.spName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as the empty string here, unlike getAppLanguageString.
        return getSP(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        getSP(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSP(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getSP(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 用户保存的语言，未保存时为null
     */
    public static String getAppLanguageString(Context context) {
        // The null default is what lets LanguageUtil tell a never-saved language apart from a
        // stored value.
        return getSP(context).getString(Config.spLanguage, null);
    }
}
