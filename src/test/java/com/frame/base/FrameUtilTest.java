/*
 * Tests FrameUtil.checkNetwork, which checks connectivity, compares the device clock with a server
 * time, and looks up a newer APK to offer for download and install. The test class is its own
 * OnFrameCallback and records each callback as a string such as "done false" or "error " plus a
 * code. setUp starts a fresh app process and a stub server, points the bmob.url and time.url
 * properties at it, opens an AppCompatActivity and reports a connected Wi-Fi network. Each test
 * then steers one branch by changing the network, the server's clock skew, its data or the URLs,
 * and waits for the matching dialog or result.
 */
package com.frame.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.utils.tools.java.FileUtil;
import com.selvonix.framebase.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.selvonix.compex.AppHost;
import com.selvonix.compex.AllFlagsCompexApp;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = AllFlagsCompexApp.class)
public class FrameUtilTest implements FrameUtil.OnFrameCallback {
    private AllFlagsCompexApp app;
    private StubServer server;
    private AppCompatActivity activity;
    private final List<String> results = new ArrayList<>();

    @Override
    public void done(boolean isCheckVersion) {
        // Results are kept as strings so awaitResult can match them with a plain contains.
        results.add("done " + isCheckVersion);
    }

    @Override
    public void error(int errorCode, String errorMessage) {
        results.add("error " + errorCode);
    }

    @Before
    public void setUp() throws Exception {
        app = (AllFlagsCompexApp) RuntimeEnvironment.getApplication();
        AppHost.freshProcess(app);
        server = new StubServer(0, new File("stubs/server/data"));
        System.setProperty("bmob.url", server.getUrl());
        System.setProperty("time.url", server.getUrl() + "/time");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        server.stop();
        app.reset();
    }

    private void setNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means no active network at all; otherwise a connected NetworkInfo of
        // that type is reported.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Polls until the latest dialog is showing with the expected title, read from AppCompat's
     * alertTitle view. Matching the title keeps an earlier dialog from satisfying the wait.
     */
    private AlertDialog awaitDialog(final String title) throws Exception {
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                TextView titleView = dialog == null ? null : (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
                return dialog != null && dialog.isShowing() && titleView != null && title.equals(titleView.getText().toString());
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void awaitResult(final String result) throws Exception {
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.contains(result);
            }
        });
    }

    private String clickAndGetStartedAction(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The click posts work to the main looper, so it is idled before the next started activity
        // is read. That activity's action tells which settings screen the button opened.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity().getAction();
    }

    @Test
    public void noNetworkDialogOpensRoamingOrWifiSettings() throws Exception {
        setNetwork(-1);
        FrameUtil.checkNetwork(activity, true, this);
        AlertDialog dialog = awaitDialog(app.getString(R.string.resource_prompt_dialog_network_is_no_connected_title));
        // The positive button opens data-roaming settings. A second check shows the dialog again
        // so the negative button can be tried, which opens Wi-Fi settings.
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, clickAndGetStartedAction(dialog, DialogInterface.BUTTON_POSITIVE));

        FrameUtil.checkNetwork(activity, true, this);
        dialog = awaitDialog(app.getString(R.string.resource_prompt_dialog_network_is_no_connected_title));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, clickAndGetStartedAction(dialog, DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void clockFarFromTheServersOpensDateSettings() throws Exception {
        // A skew of one hour (60·60·1000 ms) on the stub's clock is far enough off to raise the
        // date-and-time dialog.
        server.setClockSkew(60 * 60 * 1000L);
        FrameUtil.checkNetwork(activity, true, this);
        AlertDialog dialog = awaitDialog(app.getString(R.string.frame_prompt_dialog_system_setting_date_time_not_valid_title));
        assertEquals(Settings.ACTION_DATE_SETTINGS, clickAndGetStartedAction(dialog, DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void newerVersionDownloadsWithProgressAndOpensTheInstaller() throws Exception {
        FrameUtil.checkNetwork(activity, true, this);
        AlertDialog dialog = awaitDialog(app.getString(R.string.client_title_dialog_download_new_version_hint));
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The stub's data describe version 1.1, and its size appears in the message as "2.50 mb".
        assertTrue(message, message.contains("1.1") && message.contains("2.50 mb"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent views the file as an Android package, and the download lands as
        // newVersion.apk in the client APK folder at the full 40000 bytes.
        assertEquals(40000, new File(FileUtil.getClientApkFileDir(), "newVersion.apk").length());

        Dialog progress = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
        // The progress dialog is the last one shown, and its bar at 100 with the text "100%" shows
        // progress updates ran to completion.
        assertEquals(100, ((SeekBar) progress.findViewById(R.id.download_apk_progress_bar)).getProgress());
        assertEquals("100%", ((TextView) progress.findViewById(R.id.download_apk_progress_text)).getText().toString());
    }

    @Test
    public void failedDownloadClosesItsProgressAndReportsItsCode() throws Exception {
        FrameUtil.checkNetwork(activity, true, this);
        AlertDialog dialog = awaitDialog(app.getString(R.string.client_title_dialog_download_new_version_hint));
        // bmob.url is switched to a path the stub lacks only after the offer appears, so the query
        // has already succeeded and only the download fails.
        System.setProperty("bmob.url", server.getUrl() + "/missing");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitResult("error " + FrameUtil.FRAME_UTIL_ERROR_CODE_DOWNLOAD_NEW_VERSION);
        AppHost.idle(10);
        Dialog progress = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
        assertNotNull(progress.findViewById(R.id.download_apk_progress_bar));
        // The last shown dialog is the progress dialog, found by its progress bar, and it must
        // have been closed after the failure.
        assertFalse(progress.isShowing());

        // the next check runs again
        System.setProperty("bmob.url", server.getUrl());
        // With the URL restored, the offer appears again, so the failed download left nothing that
        // stops a repeat check.
        FrameUtil.checkNetwork(activity, true, this);
        awaitDialog(app.getString(R.string.client_title_dialog_download_new_version_hint));
    }

    @Test
    public void cancelOrNoNewerVersionReportDone() throws Exception {
        FrameUtil.checkNetwork(activity, true, this);
        awaitDialog(app.getString(R.string.client_title_dialog_download_new_version_hint))
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining the offer with the negative button reports done with false.
        awaitResult("done false");

        File data = Files.createTempDirectory("stub").toFile();
        FileWriter rows = new FileWriter(new File(data, "FrameApkFile.json"));
        // The only FrameApkFile row is version code 1, so no newer version is found and the check
        // reports done with true.
        rows.write("[{\"versionCode\": 1, \"versionName\": \"1.0\"}]");
        rows.close();
        StubServer current = new StubServer(0, data);
        System.setProperty("bmob.url", current.getUrl());
        try {
            FrameUtil.checkNetwork(activity, true, this);
            awaitResult("done true");
        } finally {
            current.stop();
        }
    }

    @Test
    public void failedQueryOrTimeReadReportTheirCodes() throws Exception {
        // A missing query path makes the version lookup fail and report the check-new-version
        // code.
        System.setProperty("bmob.url", server.getUrl() + "/missing");
        FrameUtil.checkNetwork(activity, true, this);
        awaitResult("error " + FrameUtil.FRAME_UTIL_ERROR_CODE_CHECK_NEW_VERSION);

        // A stub that is started and stopped at once leaves a URL with nothing listening, so
        // reading the internet time fails with its own code.
        StubServer stopped = new StubServer(0, new File("stubs/server/data"));
        stopped.stop();
        System.setProperty("time.url", stopped.getUrl() + "/time");
        FrameUtil.checkNetwork(activity, true, this);
        awaitResult("error " + FrameUtil.FRAME_UTIL_ERROR_CODE_GET_INTERNET_TIME);
    }
}
