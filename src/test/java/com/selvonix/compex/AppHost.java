/*
 * Builds, for each test, the surroundings the app expects from the system, plus helpers that drive
 * the main looper and check what it produced. SERVER starts once per JVM and publishes its address
 * through system properties. The constructor resets statics and EventBus, installs FakeKeyStore,
 * points the BaaS and time URLs at the server, turns Bluetooth on, creates BluetoothService and
 * passes its binder to every connection the app has bound, then starts MyFrameService and creates
 * the FakeDevice. follow, click, shows, await and idle do the per-step work; bluetoothPage and
 * openHome chain them.
 */
package com.selvonix.compex;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.utils.tools.android.ActivityUtil;
import com.frame.base.server.MyFrameService;
import com.selvonix.compex.bluetooth.BluetoothMassageCommand;
import com.selvonix.compex.bluetooth.BluetoothService;
import com.selvonix.compex.chart.TimeRecord;
import com.selvonix.compex.view.HomeActivity;
import com.selvonix.compex.view.MenuDetailActivity;
import com.selvonix.compex.view.ModeSelectActivity;
import com.selvonix.compex.view.fm.FragmentProgram;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the app's tests, as the system would do it: a fresh process's static state,
 * the stub server for the account API, BaaS and time, Bluetooth on, BluetoothService bound to
 * CompexApp and MyFrameService started, the device stand-in, and the activities the app asks for.
 */
public class AppHost {
    /** One server for the JVM: Constant reads its address once. */
    public static final StubServer SERVER = startServer();

    /**
     * The test application, which must be CompexApp or a subclass such as AllFlagsCompexApp, or
     * this cast throws.
     */
    public final CompexApp app = (CompexApp) RuntimeEnvironment.getApplication();
    public final FakeDevice device;
    public final BluetoothService service;

    private static StubServer startServer() {
        try {
            // Port 0 lets the system pick a free port; the data path is relative to the working
            // directory.
            StubServer server = new StubServer(0, new File("stubs/server/data"));
            // Set once, as SERVER is created once per JVM.
            System.setProperty("compex.url", server.getUrl() + "/api/api/");
            return server;
        } catch (Exception e) {
            // Wrapping the failure makes loading AppHost fail, so no test runs without a server.
            throw new IllegalStateException(e);
        }
    }

    public AppHost() throws Exception {
        // Statics are reset first, so the services created below see new-process state and an
        // EventBus with app registered.
        freshProcess(app);
        FakeKeyStore.install();
        System.setProperty("bmob.url", SERVER.getUrl());
        System.setProperty("time.url", SERVER.getUrl() + "/time");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        service = Robolectric.buildService(BluetoothService.class).create().get();
        // The binder from onBind is given to each ServiceConnection the app has bound so far; a
        // connection bound later receives nothing.
        IBinder binder = service.onBind(new Intent(app, BluetoothService.class));
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceConnected(new ComponentName(app, BluetoothService.class), binder);
        }
        // Flags 0 and start id 1, as a first start of the service.
        Robolectric.buildService(MyFrameService.class).create().startCommand(0, 1);
        device = new FakeDevice();
    }

    /** Static state as a new process has it; Robolectric keeps statics from test to test. */
    public static void freshProcess(CompexApp app) throws Exception {
        // These values are set to the ones a fresh process has, so no test depends on the one
        // before it.
        HomeActivity.isDie = true;
        HomeActivity.lastMode = -1;
        MenuDetailActivity.currentIndex = 0;
        ModeSelectActivity.isGoHome = true;
        FragmentProgram.currentSelectMode = 0;
        CompexApp.bluetoothState = CompexApp.BluetoothState.DISCONNECTED_DEVICE;
        CompexApp.isNeedOpenBluetooth = true;
        CompexApp.sweetAlertDialog = null;
        BluetoothService.DEVICE_CONNECT_STATE = 0;
        BluetoothService.isOpenShowNoLoad = false;
        BluetoothService.isShowingNoLoad = false;
        BluetoothMassageCommand.setConnected(false);
        BluetoothMassageCommand.setLoad(false);
        // Private statics are reached through reflection via setStatic and getStatic.
        setStatic(BluetoothService.class, "isCreateFirstSuccess", false);
        setStatic(TimeRecord.class, "mCurrentTimeRecord", null);
        ((List<?>) getStatic(ActivityUtil.class, "activities")).clear();
        ((Map<?, ?>) getStatic(FileProvider.class, "sCache")).clear();
        // Nulling defaultInstance makes getDefault build a new bus, which drops every subscriber
        // from earlier tests; app is registered on the new one.
        setStatic(EventBus.class, "defaultInstance", null);
        EventBus.getDefault().register(app);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // setAccessible lets private fields be read and written.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        return field(type, name).get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }

    /** Starts the activity the app asked for last, as the system would, and checks its class. */
    public <T extends Activity> T follow(Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each call consumes one
        // start; with no start queued, getComponent throws NullPointerException.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks, then lets the main thread run what the click posted. */
    public static void click(View view) {
        view.performClick();
        // idle runs only the tasks that are already due; delayed work needs idle(millis).
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a view of the activity's window, or of a dialog on show, shows this text. */
    public static boolean shows(Activity activity, String text) {
        // Shown dialogs are searched first, skipping any that were dismissed, and then the
        // activity's own window.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // The whole text must match exactly, and isShown also requires every ancestor to be
        // visible.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void awaitText(final Activity activity, final String text) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(activity, text);
            }
        });
    }

    /** The menu on its Bluetooth page, which scans on its own. */
    public MenuDetailActivity bluetoothPage() {
        // Index 6 opens the Bluetooth page; it must be set before the activity is built, because
        // it is read when the activity starts.
        MenuDetailActivity.currentIndex = 6;
        return Robolectric.buildActivity(MenuDetailActivity.class).setup().get();
    }

    /** From the Bluetooth page: the device connects, a mode is chosen, and Home opens. */
    public HomeActivity openHome(int modeButton) {
        // Order matters: the page scans, the device advertises and accepts, and only then does
        // ModeSelectActivity start, followed by Home after the mode click.
        bluetoothPage();
        device.advertise();
        device.acceptConnection();
        click(follow(ModeSelectActivity.class).findViewById(modeButton));
        return follow(HomeActivity.class);
    }

    public static void idle(long millis) {
        // Advances the looper clock by millis and runs every task that falls due on the way,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of idle plus a 20 ms sleep, about ten seconds; the sleep gives server
        // threads time to answer, and the final assert checks the condition once more.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }
}
