/*
 * Drives SampleFrame against the shared stub server and checks its start-up checks, every button,
 * the language switch with the crash handler, and three sample screens. setUp builds a fresh
 * AppHost, which resets static state and binds the services, and then turns Wi-Fi on. tearDown
 * destroys FrameUtil and zeroes the server's clock skew, so the next test starts level. Tests
 * steer the server through the "bmob.url" system property and AppHost.SERVER. Server answers reach
 * the main looper only later, so every result is polled for with AppHost's await helpers.
 */
package com.frame.base.sample;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.base.animset.SampleAnimSet;
import com.base.resource.sample.WidgetStyleActivity;
import com.base.sweetdialog.SampleSweetDialogActivity;
import com.base.utils.Config;
import com.base.utils.tools.android.ActivityUtil;
import com.base.utils.tools.exception.ExceptionCatchActivity;
import com.frame.base.FrameUtil;
import com.base.utils.ui.datetime.picker.simple.SampleDateTimeActivity;
import com.base.utils.ui.refresh.anim.simple.activity.SampleAnimRefreshActivity;
import com.base.utils.ui.refresh.circle.simple.SampleCircleRefreshActivity;
import com.base.utils.ui.refresh.water.simple.SampleWaterDropRefreshActivity;
import com.base.utils.ui.refresh.zoom.simple.SamplePullScrollViewActivity;
import com.base.utils.ui.snack.simple.SamplePromptActivity;
import com.base.utils.ui.wave.simple.SampleWaveViewActivity;
import com.selvonix.compex.AppHost;
import com.selvonix.compex.CompexApp;
import com.selvonix.framebase.R;
import com.selvonix.mimc.MIMCSampleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SampleFrameTest {
    /**
     * A new host for each test; app is the application it wraps, used for shadows and string
     * lookups.
     */
    private AppHost host;
    private CompexApp app;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        app = host.app;
        // Every start-up check needs a network, so one is on by default; a test that wants none
        // calls setNetwork again before it starts the frame.
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails midway, so the skew and FrameUtil state set by one
        // test never leak into the next.
        FrameUtil.destroy();
        AppHost.SERVER.setClockSkew(0);
    }

    /**
     * A negative type clears the active network, so ConnectivityManager reports no connection; any
     * other value installs a connected, available NetworkInfo of that type, for example TYPE_WIFI.
     */
    private void setNetwork(int type) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** SampleFrame resumed, once its start-up checks have answered. */
    private SampleFrame start(String awaited) throws Exception {
        // setup() takes the activity through create, start and resume, which starts the checks;
        // awaitText then polls until the text shows in the window or in a shown dialog, and fails
        // after about ten seconds.
        SampleFrame frame = Robolectric.buildActivity(SampleFrame.class).setup().get();
        AppHost.awaitText(frame, awaited);
        return frame;
    }

    private static AlertDialog alert() {
        // The cast holds only while the latest dialog is a support AlertDialog; if a
        // SweetAlertDialog is latest, it throws ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void await(final Callable<Boolean> condition) throws Exception {
        AppHost.await(condition);
    }

    private void awaitSweet(final String title) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The latest dialog is read again on every poll, because a newer one may replace
                // it between looper runs; the instanceof test keeps the cast from throwing while
                // an AlertDialog is latest.
                return ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                        && title.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
            }
        });
    }

    @Test
    public void resumeFindsTheFlagsAndDownloadsTheNewerVersion() throws Exception {
        // The app is marked as in the background first, so the test can see that resuming the
        // frame clears the flag.
        ActivityUtil.setAppIsBackground(app, true);
        final SampleFrame frame = start(app.getString(R.string.client_title_dialog_download_new_version_hint));
        assertFalse(ActivityUtil.appIsBackground(app));
        // The update prompt and the flags text appear together; waiting for the flags text shows
        // that the flag query has answered too.
        AppHost.awaitText(frame, "哪些功能要更新：2");

        // The positive button accepts the download; the frame finishes only after the APK is
        // fetched and the install intent is sent.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return frame.isFinishing();
            }
        });
        // getNextStartedActivity removes the intent from the queue; the APK MIME type shows that
        // this is the install request.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Every dialog ever shown is checked, because the progress dialog may no longer be the
        // latest; only the one holding the progress text must read 100% and be closed.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView progress = (TextView) dialog.findViewById(R.id.download_apk_progress_text);
            if (progress != null) {
                assertEquals("100%", progress.getText().toString());
                assertFalse(dialog.isShowing());
            }
        }
    }

    @Test
    public void resumeWarnsOfNoNetworkAFarClockAndFailingQueries() throws Exception {
        // With no network, start-up stops at the no-network prompt; Wi-Fi is restored before the
        // next start so the later checks can run.
        setNetwork(-1);
        start(app.getString(R.string.resource_prompt_dialog_network_is_no_connected_title));
        setNetwork(ConnectivityManager.TYPE_WIFI);

        // A skew of one hour (60 × 60 × 1000 ms) between server time and the device clock makes
        // the date-time check fail; the skew goes back to 0 at once so later starts pass.
        AppHost.SERVER.setClockSkew(60 * 60 * 1000L);
        SampleFrame frame = start(app.getString(R.string.frame_prompt_dialog_system_setting_date_time_not_valid_title));
        AppHost.SERVER.setClockSkew(0);

        frame = start(app.getString(R.string.client_title_dialog_download_new_version_hint));
        // The negative button declines the update, and 10 ms of idle is enough for the frame to
        // finish.
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle(10);
        assertTrue(frame.isFinishing());

        // A path with no data behind it on the stub makes the version query fail; the test waits
        // for an error SweetAlertDialog whose content starts with the query text.
        System.setProperty("bmob.url", AppHost.SERVER.getUrl() + "/missing");
        frame = Robolectric.buildActivity(SampleFrame.class).setup().get();
        final SampleFrame failing = frame;
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                        && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText().startsWith("查询");
            }
        });

        // a download that fails closes its progress dialog before the error is shown
        System.setProperty("bmob.url", AppHost.SERVER.getUrl());
        // The property is swapped only after the prompt shows, so the version query succeeds and
        // only the download, started by the click, hits the missing path.
        start(app.getString(R.string.client_title_dialog_download_new_version_hint));
        System.setProperty("bmob.url", AppHost.SERVER.getUrl() + "/missing");
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                        && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText().startsWith("下载版本");
            }
        });
        // Every shown progress dialog, not only the latest, must be dismissed by the time the
        // error appears.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.download_apk_progress_text) != null) {
                assertFalse(dialog.isShowing());
            }
        }
    }

    private void click(Activity activity, int id) {
        // AppHost.click idles the main looper after the click, so work the button posts has run
        // when this returns.
        AppHost.click(activity.findViewById(id));
    }

    @Test
    public void eachButtonDoesWhatItsBranchSays() throws Exception {
        // Waiting for the flags text means both start-up queries have answered before any button
        // is pressed.
        SampleFrame frame = start("哪些功能要更新：2");
        click(frame, R.id.frame_version_update);
        // The version button shows its result as a SweetAlertDialog title, and so does the
        // dictionary button after it.
        awaitSweet("版本数量：2");
        click(frame, R.id.frame_server_dict_config);
        awaitSweet("哪些功能要更新：2");

        // Keep-wake takes a wake lock and shows its held state, "true", as the dialog title;
        // release drops the lock and shows "false".
        click(frame, R.id.frame_device_keep_wake);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals("true", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        click(frame, R.id.frame_device_release_wake);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals("false", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());

        // The three arrays are parallel: index i pairs a button with the activity it must start
        // and the title that activity shows. A new sample must be added to all three at the same
        // index.
        int[] buttons = {R.id.sample_water_drop, R.id.animset, R.id.widget_style, R.id.zoom, R.id.anim_refresh,
                R.id.circle_refresh, R.id.date_time_picker, R.id.wave, R.id.snack, R.id.sweet, R.id.frame_mimc};
        Class<?>[] screens = {SampleWaterDropRefreshActivity.class, SampleAnimSet.class, WidgetStyleActivity.class,
                SamplePullScrollViewActivity.class, SampleAnimRefreshActivity.class, SampleCircleRefreshActivity.class,
                SampleDateTimeActivity.class, SampleWaveViewActivity.class, SamplePromptActivity.class,
                SampleSweetDialogActivity.class, MIMCSampleActivity.class};
        int[] titles = {R.string.sample_water_drop, R.string.sample_animset, R.string.sample_widget_style,
                R.string.sample_zoom, R.string.sample_anim_refresh, R.string.sample_circle_refresh,
                R.string.sample_date_time_picker, R.string.sample_wave, R.string.sample_snack, R.string.sample_sweet,
                R.string.sample_mimc};
        for (int i = 0; i < buttons.length; i++) {
            click(frame, buttons[i]);
            // follow asserts that the next started intent targets screens[i] and builds that
            // activity; asSubclass narrows the wildcard Class so follow accepts it.
            Activity screen = host.follow(screens[i].asSubclass(Activity.class));
            assertEquals(app.getString(titles[i]), ((TextView) screen.findViewById(R.id.sample_title)).getText().toString());
        }
    }

    @Test
    public void languageSwitchReopensInTheChosenLanguageAndTheExceptionEndsInItsScreen() throws Exception {
        // the manifest's CompexApp, in the system's language, English; the switch goes to Chinese
        SampleFrame frame = start("哪些功能要更新：2");
        // The label shows in English first, because the app starts in the system's language.
        assertTrue(AppHost.shows(frame, "Switch language"));
        click(frame, R.id.frame_switch_language);
        AlertDialog languages = alert();
        // Entry 1 of the language list is the Chinese one, so the click at position 1 chooses it.
        assertEquals("中文", languages.getListView().getAdapter().getItem(1));
        languages.getListView().performItemClick(null, 1, 1);
        // Choosing a language finishes this frame and starts a new one, and the new one shows the
        // label in Chinese.
        assertTrue(frame.isFinishing());
        SampleFrame reopened = host.follow(SampleFrame.class);
        assertTrue(AppHost.shows(reopened, "切换语言"));

        // If the exception from the click reaches the test wrapped in a RuntimeException, the
        // catch passes the unwrapped cause to the default handler, as the main thread would.
        try {
            click(reopened, R.id.frame_app_exception);
        } catch (RuntimeException e) {
            // the system hands an uncaught exception of the main thread to the default handler
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e.getCause() != null ? e.getCause() : e);
        }
        // The handler's last step is to start an activity, so the test waits for that start before
        // it reads the saved report.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        // The handler writes its report under Config.appDir + Config.appExceptionDir on external
        // storage; the count of 1 holds only while no earlier report sits in that directory.
        File[] saved = new File(Environment.getExternalStorageDirectory(), Config.appDir + Config.appExceptionDir).listFiles();
        assertEquals(1, saved.length);
        assertTrue(new String(Files.readAllBytes(saved[0].toPath())).contains("NullPointerException"));
        // ExceptionCatchActivity shows the same trace; its view id comes from com.base.utils.R,
        // not from this module's R.
        Activity shown = host.follow(ExceptionCatchActivity.class);
        assertTrue(((TextView) shown.findViewById(com.base.utils.R.id.exception_catch_text)).getText().toString()
                .contains("NullPointerException"));
    }

    @Test
    public void samplesShowTheirDialogsPromptsAndAnimations() throws Exception {
        // Children 1 to 5 of the content group are the buttons for the five dialog types, in the
        // order of types; for example, i = 2 clicks child 3 and expects ERROR_TYPE.
        SampleSweetDialogActivity sweet = Robolectric.buildActivity(SampleSweetDialogActivity.class).setup().get();
        android.view.ViewGroup content = (android.view.ViewGroup) sweet.findViewById(R.id.sample_content);
        int[] types = {SweetAlertDialog.NORMAL_TYPE, SweetAlertDialog.WARNING_TYPE, SweetAlertDialog.ERROR_TYPE,
                SweetAlertDialog.SUCCESS_TYPE, SweetAlertDialog.PROGRESS_TYPE};
        for (int i = 0; i < types.length; i++) {
            AppHost.click(content.getChildAt(i + 1));
            assertEquals(types[i], ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType());
        }

        SamplePromptActivity prompt = Robolectric.buildActivity(SamplePromptActivity.class).setup().get();
        content = (android.view.ViewGroup) prompt.findViewById(R.id.sample_content);
        // Child 3 of the prompt sample shows the long warning prompt.
        AppHost.click(content.getChildAt(3));
        assertTrue(AppHost.shows(prompt, "Warning (long)"));

        SampleAnimSet anim = Robolectric.buildActivity(SampleAnimSet.class).setup().get();
        content = (android.view.ViewGroup) anim.findViewById(R.id.sample_content);
        // The translation is read right after the click, while the animation is still running;
        // 1000 ms of idle lets it end before child 2 moves the title up, and that move also
        // returns to 0 after another 1000 ms.
        content.getChildAt(1).performClick();
        assertTrue(anim.findViewById(R.id.sample_title).getTranslationX() < 0);
        AppHost.idle(1000);
        content.getChildAt(2).performClick();
        assertTrue(anim.findViewById(R.id.sample_title).getTranslationY() < 0);
        AppHost.idle(1000);
        assertEquals(0f, anim.findViewById(R.id.sample_title).getTranslationY(), 0.01f);
    }
}
