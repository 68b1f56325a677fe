/*
 * Unbound background service that runs a self-rescheduling heartbeat on the main looper. Each
 * start cancels any pending beat and schedules a new one, so repeated starts never double the
 * chain.
 */
package com.frame.base.server;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.base.utils.Config;
import com.frame.base.FrameApp;
import com.frame.base.bean.BeanHeartbeat;

/**
 * 框架后台服务：Config.isOpenHeartbeat为true时，每Config.heartbeatInterval毫秒
 * 把一个心跳交给FrameApp的监听者
 */
public class MyFrameService extends Service {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            // Once the flag is off, the beat stops rescheduling itself and resumes only on the
            // next start command.
            if (!Config.isOpenHeartbeat) {
                return;
            }
            FrameApp app = FrameApp.getInstance();
            if (app != null && app.getOnFrameAppListener() != null) {
                app.getOnFrameAppListener().onHeartbeat(new BeanHeartbeat());
            }
            handler.postDelayed(this, Config.heartbeatInterval);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(heartbeat);
        handler.postDelayed(heartbeat, Config.heartbeatInterval);
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(heartbeat);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
