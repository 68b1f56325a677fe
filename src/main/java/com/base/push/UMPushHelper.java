/*
 * Registers this device with Umeng push through the shared PushAgent instance.
 */
package com.base.push;

import android.content.Context;

import com.umeng.message.PushAgent;

/**
 * 启动友盟推送
 */
public class UMPushHelper {
    public static void init(Context context) {
        PushAgent.getInstance(context).register();
    }
}
