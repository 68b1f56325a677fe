/*
 * Each call builds a new user object and starts its login, and nothing keeps the returned user.
 */
package com.selvonix.mimc;

import android.content.Context;

import com.xiaomi.mimc.MIMCUser;

/**
 * 启动小米即时通讯(MIMC)：以应用包名为账号登录
 */
public class MIMCInitHelper {
    public static void init(Context context) {
        MIMCUser.newInstance(context.getPackageName()).login();
    }
}
