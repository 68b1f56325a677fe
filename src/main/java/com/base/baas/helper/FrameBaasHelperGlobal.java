/*
 * Fetches every FrameGlobal row from Bmob with no conditions and hands the list or the error to
 * the listener.
 */
package com.base.baas.helper;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.base.baas.model.FrameGlobal;

/**
 * BaaS上的全局标记
 */
public class FrameBaasHelperGlobal {
    public static void query(FindListener<FrameGlobal> listener) {
        new BmobQuery<>(FrameGlobal.class).findObjects(listener);
    }
}
