/*
 * Process-wide holder of one partial wake lock, created lazily through getInstance and switched on
 * or off through setKeepWake.
 */
package com.frame.base.manager;

import android.content.Context;
import android.os.PowerManager;

import com.frame.base.FrameApp;

/**
 * 框架管理：保持设备唤醒
 */
public class MyFrameManager {
    private static MyFrameManager instance;
    private PowerManager.WakeLock wakeLock;

    public static synchronized MyFrameManager getInstance() {
        if (instance == null) {
            instance = new MyFrameManager();
        }
        return instance;
    }

    /**
     * true持有唤醒锁(CPU保持运行)，false释放
     */
    public void setKeepWake(boolean keepWake) {
        // Acts only on a change, so repeated calls neither stack locks nor release one that is not
        // held. A new lock is created each time it is turned on.
        if (keepWake && !isKeepWake()) {
            PowerManager powerManager = (PowerManager) FrameApp.getInstance().getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "frame:keep_wake");
            wakeLock.acquire();
        } else if (!keepWake && isKeepWake()) {
            wakeLock.release();
        }
    }

    public boolean isKeepWake() {
        // False before the first lock exists.
        return wakeLock != null && wakeLock.isHeld();
    }
}
