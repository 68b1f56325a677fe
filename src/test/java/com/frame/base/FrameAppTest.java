/*
 * Tests the start-up and runtime wiring of AllFlagsCompexApp, installed as the application by the
 * Robolectric Config annotation. setUp resets the process through AppHost.freshProcess and
 * tearDown calls app.reset, so each test sees a newly started app. The app records what it saw
 * during onConfig and every event it receives in app.events. The tests cover start-up order,
 * folder creation and SDK start-up, a stub-server Bmob query, EventBus handling, memory trim,
 * locale enforcement, crash capture into a file and an ExceptionCatchActivity, and heartbeats from
 * MyFrameService.
 */
package com.frame.base;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.base.baas.helper.FrameBaasHelperGlobal;
import com.base.baas.model.FrameGlobal;
import com.base.utils.Config;
import com.base.utils.R;
import com.base.utils.eventbusmodel.EventMimcRouse;
import com.base.utils.eventbusmodel.EventNoActivity;
import com.base.utils.eventbusmodel.EventRestartApp;
import com.base.utils.tools.android.ActivityUtil;
import com.base.utils.tools.exception.ExceptionCatchActivity;
import com.base.utils.tools.exception.ExceptionCatchUtil;
import com.frame.base.bean.BeanHeartbeat;
import com.frame.base.server.MyFrameService;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.PushAgent;
import com.xiaomi.mimc.MIMCUser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import com.selvonix.compex.AppHost;
import com.selvonix.compex.SplashActivity;
import com.selvonix.compex.AllFlagsCompexApp;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = AllFlagsCompexApp.class)
public class FrameAppTest {
    private AllFlagsCompexApp app;

    @Before
    public void setUp() throws Exception {
        app = (AllFlagsCompexApp) RuntimeEnvironment.getApplication();
        AppHost.freshProcess(app);
    }

    @After
    public void tearDown() {
        app.reset();
    }

    /**
     * App folders live in external storage under Config.appDir plus the sub path; an empty sub
     * gives the root app folder.
     */
    private static File appFolder(String sub) {
        return new File(Environment.getExternalStorageDirectory(), Config.appDir + sub);
    }

    @Test
    public void startUpRunsEachPartInOrder() throws Exception {
        // onConfig ran before the saved language and the crash catching were applied.
        assertNotEquals("zh", app.localeAtConfig.getLanguage());
        // The locale captured in onConfig is not Chinese, yet the live configuration is, so the
        // saved language was applied after onConfig ran.
        assertEquals("zh", app.getResources().getConfiguration().locale.getLanguage());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionCatchUtil);
        // The handler seen at onConfig differs from the installed ExceptionCatchUtil, so crash
        // catching was also set up after onConfig.
        assertNotSame(app.handlerAtConfig, Thread.getDefaultUncaughtExceptionHandler());

        for (String folder : Arrays.asList("", Config.appExceptionDir, Config.appImageDir, Config.clientApkDir)) {
            assertTrue(folder, appFolder(folder).isDirectory());
        }
        assertTrue(CrashReport.isInitialized());
        assertTrue(PushAgent.getInstance(app).isRegistered());
        assertTrue(MIMCUser.getCurrent().isOnline());
        // The first service the app started is MyFrameService.
        assertEquals(MyFrameService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Port 0 lets the stub pick a free port. bmob.url points FrameBaasHelperGlobal at it, and
        // the stub's data folder supplies the two FrameGlobal rows expected back.
        StubServer server = new StubServer(0, new File("stubs/server/data"));
        System.setProperty("bmob.url", server.getUrl());
        final List<List<FrameGlobal>> rows = new ArrayList<>();
        try {
            FrameBaasHelperGlobal.query(new FindListener<FrameGlobal>() {
                @Override
                public void done(List<FrameGlobal> list, BmobException e) {
                    rows.add(list);
                }
            });
            // The query answers asynchronously, so the test polls until the callback has stored a
            // result list.
            AppHost.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !rows.isEmpty();
                }
            });
            assertEquals(2, rows.get(0).size());
        } finally {
            server.stop();
        }

        ActivityController<ExceptionCatchActivity> controller = Robolectric.buildActivity(ExceptionCatchActivity.class).setup();
        // ActivityUtil tracks the current activity: setup makes this activity current, and after
        // destroy it no longer is.
        assertSame(controller.get(), ActivityUtil.currentActivity());
        controller.destroy();
        assertNotSame(controller.get(), ActivityUtil.currentActivity());
    }

    @Test
    public void eventsTrimAndConfigurationReachTheirParts() {
        EventRestartApp restart = new EventRestartApp();
        EventNoActivity clear = new EventNoActivity();
        EventMimcRouse rouse = new EventMimcRouse();
        EventBus.getDefault().post(restart);
        EventBus.getDefault().post(clear);
        EventBus.getDefault().post(rouse);
        // The app's subscribers receive all three events in the order they were posted.
        assertEquals(Arrays.<Object>asList(restart, clear, rouse), app.events);
        // CompexApp starts again from its splash screen
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        assertFalse(ActivityUtil.appIsBackground(app));
        // TRIM_MEMORY_UI_HIDDEN signals that the UI left the screen, after which ActivityUtil
        // reports the app as in the background.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertTrue(ActivityUtil.appIsBackground(app));

        Configuration english = new Configuration(app.getResources().getConfiguration());
        english.setLocale(Locale.ENGLISH);
        // The resources are switched to English and the app is notified, yet the language ends up
        // Chinese again, so the app reapplies its saved locale on configuration changes.
        app.getResources().updateConfiguration(english, null);
        app.onConfigurationChanged(english);
        assertEquals("zh", app.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void uncaughtExceptionIsSavedAndShown() throws Exception {
        Thread crashing = new Thread(new Runnable() {
            @Override
            public void run() {
                // Thrown on its own thread so it reaches the default uncaught handler rather than
                // failing the test thread.
                throw new IllegalStateException("boom");
            }
        });
        crashing.start();
        crashing.join();
        // Crash handling runs asynchronously, so the test waits until an activity start has been
        // recorded.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        File[] saved = appFolder(Config.appExceptionDir).listFiles();
        assertEquals(1, saved.length);
        // Exactly one file was saved in the exception folder, and it holds the exception class and
        // message.
        assertTrue(new String(Files.readAllBytes(saved[0].toPath())).contains("IllegalStateException: boom"));

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ExceptionCatchActivity.class.getName(), intent.getComponent().getClassName());
        // The intent built by the crash handler is replayed into a real ExceptionCatchActivity,
        // whose text view must show the same exception.
        Activity shown = Robolectric.buildActivity(ExceptionCatchActivity.class, intent).setup().get();
        assertTrue(((TextView) shown.findViewById(R.id.exception_catch_text)).getText().toString()
                .contains("IllegalStateException: boom"));
    }

    @Test
    public void heartbeatReachesTheListenerEachInterval() {
        Config.isOpenHeartbeat = true;
        Config.heartbeatInterval = 1000L;
        // With a 1000 ms interval, 3500 ms of idle main-looper time fires three heartbeats, at
        // 1000, 2000 and 3000 ms.
        ServiceController<MyFrameService> service = Robolectric.buildService(MyFrameService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(3, Collections.frequency(classes(app.events), BeanHeartbeat.class));

        // Clearing the flag stops further beats: another 3000 ms adds none, and the count stays 3.
        Config.isOpenHeartbeat = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(3, Collections.frequency(classes(app.events), BeanHeartbeat.class));
        service.destroy();
        // Config fields are static and outlive the test, so the interval is set back to 30000 ms;
        // the flag was already cleared above.
        Config.heartbeatInterval = 30000L;
    }

    /**
     * Maps each recorded event to its class so Collections.frequency can count the BeanHeartbeat
     * entries.
     */
    private static List<Class<?>> classes(List<Object> objects) {
        List<Class<?>> classes = new ArrayList<>();
        for (Object object : objects) {
            classes.add(object.getClass());
        }
        return classes;
    }
}
