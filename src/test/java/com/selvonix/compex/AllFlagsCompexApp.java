/*
 * onConfig runs CompexApp's own setup, then records the locale and default exception handler in
 * effect, saves "zh" as the language and turns on every optional feature flag. Each listener
 * method logs its event into events before passing it to CompexApp, so tests can check both the
 * order and the effect. reset undoes the flags and the handler once a test is done.
 */
package com.selvonix.compex;

import com.base.utils.Config;
import com.base.utils.eventbusmodel.EventMimcRouse;
import com.base.utils.eventbusmodel.EventNoActivity;
import com.base.utils.eventbusmodel.EventRestartApp;
import com.frame.base.FrameUtil;
import com.frame.base.bean.BeanHeartbeat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * CompexApp for the frame layer's tests: every optional part on, a language saved as by an earlier
 * run, and CompexApp's listener keeping what reaches it. (Not named TestCompexApp: Robolectric would
 * take a class of that name for every test.)
 */
public class AllFlagsCompexApp extends CompexApp {
    /**
     * Events in arrival order; each one is also handled by CompexApp as usual.
     */
    public final List<Object> events = new ArrayList<>();
    public Locale localeAtConfig;
    public Thread.UncaughtExceptionHandler handlerAtConfig;

    @Override
    public void onConfig() {
        super.onConfig();
        // Read after super.onConfig, so it holds the locale in effect once CompexApp has
        // configured itself, before "zh" is saved.
        localeAtConfig = getResources().getConfiguration().locale;
        // The handler in place when super.onConfig returns; reset puts it back.
        handlerAtConfig = Thread.getDefaultUncaughtExceptionHandler();
        // commit writes at once, so any read of the language after onConfig sees "zh"; reads made
        // during super.onConfig do not.
        getSharedPreferences(Config.spName, MODE_PRIVATE).edit().putString(Config.spLanguage, "zh").commit();
        Config.isOpenBaas = true;
        Config.isOpenMimc = true;
        Config.isOpenUmengPush = true;
        Config.isOpenBugly = true;
    }

    /** Puts the flags and the default exception handler back, for the tests that follow. */
    public void reset() {
        // Also clears isOpenHeartbeat, which onConfig never sets, so nothing else a test switched
        // on carries over.
        Config.isOpenBaas = Config.isOpenMimc = Config.isOpenUmengPush = false;
        Config.isOpenBugly = Config.isOpenHeartbeat = false;
        Thread.setDefaultUncaughtExceptionHandler(handlerAtConfig);
        // Ends FrameUtil's state as well, as the frame tests' tearDown does.
        FrameUtil.destroy();
    }

    @Override
    public void onClear(EventNoActivity eventNoActivity) {
        events.add(eventNoActivity);
        super.onClear(eventNoActivity);
    }

    @Override
    public void onRestart(EventRestartApp eventRestartApp) {
        events.add(eventRestartApp);
        super.onRestart(eventRestartApp);
    }

    @Override
    public void onHeartbeat(BeanHeartbeat beanHeartbeat) {
        events.add(beanHeartbeat);
        super.onHeartbeat(beanHeartbeat);
    }

    @Override
    public void onMimcRouse(EventMimcRouse eventMimcRouse) {
        events.add(eventMimcRouse);
        super.onMimcRouse(eventMimcRouse);
    }
}
