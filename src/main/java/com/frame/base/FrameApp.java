/*
 * Abstract Application base that a concrete app extends by implementing onConfig. At startup it
 * stores itself in a static field, registers with EventBus, runs onConfig, applies the saved
 * language, starts only the integrations whose Config flags are on, and finally starts
 * MyFrameService. Three EventBus subscriptions forward restart, clear-all and MIMC routing events
 * to the single OnFrameAppListener, if one is set. When the crash handler is enabled, a crash
 * writes the exception to storage, stops the service and activities, and opens
 * ExceptionCatchActivity carrying the Throwable.
 */
package com.frame.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.util.Log;

import com.base.baas.helper.FrameBaasHelper;
import com.base.bugly.BuglyHelper;
import com.base.push.UMPushHelper;
import com.base.utils.Config;
import com.base.utils.base.BaseApp;
import com.base.utils.eventbusmodel.EventMimcRouse;
import com.base.utils.eventbusmodel.EventNoActivity;
import com.base.utils.eventbusmodel.EventRestartApp;
import com.base.utils.tools.android.ActivityUtil;
import com.base.utils.tools.android.LanguageUtil;
import com.base.utils.tools.android.LogUtil;
import com.base.utils.tools.android.SPUtil;
import com.base.utils.tools.exception.ExceptionCatchActivity;
import com.base.utils.tools.exception.ExceptionCatchUtil;
import com.base.utils.tools.java.FileUtil;
import com.frame.base.bean.BeanHeartbeat;
import com.frame.base.server.MyFrameService;
import com.selvonix.mimc.MIMCInitHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class FrameApp extends BaseApp {

    /**
     * Assigned in onCreate; getInstance returns null before then.
     */
    protected static FrameApp appInstance = null;

    /**
     * Holds one listener at a time, and setting a new one replaces the old; events that arrive
     * while it is null are dropped.
     */
    public OnFrameAppListener onFrameAppListener;

    public static FrameApp getInstance() {
        return appInstance;
    }

    /**
     * Called in onCreate after EventBus registration and before any Config flag is read, so Config
     * values it sets decide which integrations start.
     */
    public abstract void onConfig();

    /** 自定义异常捕捉类 */
    private void openTryException() {
        // The handler built here becomes the default for all threads only at the end of this
        // method.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = ExceptionCatchUtil.getInstance(appInstance, new ExceptionCatchUtil.OnExceptionHandleListener() {
            @Override
            public void onExceptionHandle(final Throwable exception) {
                try {
                    // A failed save is only logged, so the shutdown steps below still run.
                    FileUtil.saveExceptionToSDCard(appInstance, exception);
                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = e.getLocalizedMessage();
                    LogUtil.err(FrameApp.class, "onExceptionHandle:" + msg);
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The new thread gets its own Looper before the Android calls below, and
                        // loop at the end keeps the thread running its message queue.
                        Looper.prepare();
                        appInstance.stopService(new Intent(appInstance, MyFrameService.class));
                        ActivityUtil.finishAllActivity(); // 结束所有Activity
                        Intent intent = new Intent(appInstance, ExceptionCatchActivity.class);
                        // Needed because the activity is started from the Application context,
                        // which has no task of its own.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Throwable is Serializable, so the exception object itself travels in the
                        // Intent to the catch screen.
                        intent.putExtra("Exception", exception);
                        appInstance.startActivity(intent);
                        ActivityUtil.exit();
                        Looper.loop();
                    }
                }).start();
            }
        });
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;

        // The guard stops a second register call from throwing when this object is already a
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Must run before the Config flags below are checked.
        onConfig(); // 基本配置

        // 语言
        LanguageUtil.setAppLanguage(appInstance);

        // 注册监听判断前后台
        ActivityUtil.registerActivityListener(appInstance);

        // 文件路径
        FileUtil.setAppFileDir();

        // baas
        if (Config.isOpenBaas) {
            FrameBaasHelper.initBaas(appInstance);
        }

        // mimc
        if (Config.isOpenMimc) {
            MIMCInitHelper.init(appInstance);
        }

        // push
        if (Config.isOpenUmengPush) {
            UMPushHelper.init(appInstance);
        }

        // 异常
        if (Config.isOpenTryCatchException) {
            openTryException();
        }

        // bugly
        if (Config.isOpenBugly) {
            BuglyHelper.init(appInstance, false);
        }

        // Service
        Intent service = new Intent(appInstance, MyFrameService.class);
        // Started last, after every enabled integration has been set up.
        startService(service);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregister is skipped when not registered, mirroring the guard in onCreate.
            EventBus.getDefault().unregister(this);
        }
        Intent intent = new Intent(appInstance, MyFrameService.class);
        stopService(intent);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtil.w(FrameApp.class, "onTerminate() level:" + level);
        switch (level) {
            // Reached when all of the app's UI leaves the screen; other trim levels are only
            // logged.
            case TRIM_MEMORY_UI_HIDDEN: // 到后台
                FrameUtil.destroy();
                ActivityUtil.setAppIsBackground(appInstance, true); // 应用切后台的标记
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String lan = SPUtil.getAppLanguageString(this);
        // Only a language saved in preferences is reapplied; with none saved, the new
        // configuration is kept.
        if (lan != null) {
            LanguageUtil.switchAppLanguage(this, lan);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e(FrameApp.class.getSimpleName(), "onLowMemory()");
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.e(FrameApp.class.getSimpleName(), "finalize()");
    }

    /*** 以下eventBus ***/

    /**
     * 重启产品
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRestartApp(EventRestartApp eventRestartApp) {
        // ThreadMode.MAIN delivers on the main thread whichever thread posted the event; with no
        // listener the event is ignored.
        if (onFrameAppListener != null) {
            onFrameAppListener.onRestart(eventRestartApp);
        }
    }

    /**
     * 清空所有Activity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClearAllActivity(EventNoActivity eventNoActivity) {
        // Runs on the main thread and is forwarded only when a listener is set.
        if (onFrameAppListener != null) {
            onFrameAppListener.onClear(eventNoActivity);
        }
    }

    /**
     * MIMC方法路由
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMimcRouse(EventMimcRouse eventRouse) {
        if (onFrameAppListener != null) {
            onFrameAppListener.onMimcRouse(eventRouse);
        }
    }

    /*** 以下对外回调 ***/

    public interface OnFrameAppListener {

        void onClear(EventNoActivity eventNoActivity);

        void onRestart(EventRestartApp eventRestartApp);

        /**
         * Declared for implementers, but this class never calls it.
         */
        void onHeartbeat(BeanHeartbeat beanHeartbeat);

        void onMimcRouse(EventMimcRouse eventMimcRouse);

    }

    public OnFrameAppListener getOnFrameAppListener() {
        return onFrameAppListener;
    }

    public void setOnFrameAppListener(OnFrameAppListener onFrameAppListener) {
        // Replaces any listener already set; passing null turns off forwarding of all three
        // events.
        this.onFrameAppListener = onFrameAppListener;
    }

}
