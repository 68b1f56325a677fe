package com.frame.base;

import android.os.Looper;

import com.base.utils.Config;
import com.base.utils.eventbusmodel.EventMimcRouse;
import com.base.utils.eventbusmodel.EventNoActivity;
import com.base.utils.eventbusmodel.EventRestartApp;
import com.frame.base.bean.BeanHeartbeat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The frame layer's application for its tests: every optional part on, a language saved as by an
 * earlier run, and a listener that keeps what reaches it.
 */
public class TestFrameApp extends FrameApp implements FrameApp.OnFrameAppListener {
    public final List<Object> events = new ArrayList<>();
    public Locale localeAtConfig;
    public Thread.UncaughtExceptionHandler handlerAtConfig;

    @Override
    public void onConfig() {
        localeAtConfig = getResources().getConfiguration().locale;
        handlerAtConfig = Thread.getDefaultUncaughtExceptionHandler();
        getSharedPreferences(Config.spName, MODE_PRIVATE).edit().putString(Config.spLanguage, "zh").commit();
        Config.isOpenBaas = true;
        Config.isOpenMimc = true;
        Config.isOpenUmengPush = true;
        Config.isOpenTryCatchException = true;
        Config.isOpenBugly = true;
        setOnFrameAppListener(this);
    }

    /** Puts the flags and the default exception handler back, for the tests that follow. */
    public void reset() {
        Config.isOpenBaas = Config.isOpenMimc = Config.isOpenUmengPush = false;
        Config.isOpenTryCatchException = Config.isOpenBugly = Config.isOpenHeartbeat = false;
        Thread.setDefaultUncaughtExceptionHandler(handlerAtConfig);
        FrameUtil.destroy();
    }

    @Override
    public void onClear(EventNoActivity eventNoActivity) {
        events.add(eventNoActivity);
    }

    @Override
    public void onRestart(EventRestartApp eventRestartApp) {
        events.add(eventRestartApp);
    }

    @Override
    public void onHeartbeat(BeanHeartbeat beanHeartbeat) {
        events.add(beanHeartbeat);
    }

    @Override
    public void onMimcRouse(EventMimcRouse eventMimcRouse) {
        events.add(eventMimcRouse);
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }
}
