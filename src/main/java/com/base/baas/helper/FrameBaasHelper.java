/*
 * Starts the Bmob SDK with the given context so later Bmob queries and downloads can run.
 */
package com.base.baas.helper;

import android.content.Context;

import cn.bmob.v3.Bmob;

/**
 * BaaS(Bmob)初始化
 */
public class FrameBaasHelper {
    public static void initBaas(Context context) {
        Bmob.initialize(context);
    }
}
