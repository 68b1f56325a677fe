/*
 * Prints screens in the order they are reached. show(Activity) numbers each screen and passes its
 * decor view, and those of the dialogs it owns, to show(String, View). That method gathers the
 * visible texts through collect and, in native graphics mode only, saves a PNG. start() walks the
 * launcher's path from splash through login, the menu, mode selection and home, with AppHost's
 * device connecting and reporting on the way. sample() opens SampleFrame on Wi-Fi, accepts the
 * upgrade and waits until an installer activity starts, idling or waiting for text before each
 * show or click.
 */
package com.selvonix.compex.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.base.sweetdialog.SampleSweetDialogActivity;
import com.frame.base.sample.SampleFrame;
import com.selvonix.compex.AppHost;
import com.selvonix.compex.LoginActivity;
import com.selvonix.compex.R;
import com.selvonix.compex.view.HomeActivity;
import com.selvonix.compex.view.MenuDetailActivity;
import com.selvonix.compex.view.ModeSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The starts under Robolectric, as the system would run them (README: mvn -B test -Pstart): the
 * Application, CompexApp, then the launcher's activity, or SampleFrame; with the stub server up,
 * BluetoothService bound and the device stand-in answering. Each prints the screens it reaches,
 * activity, dialogs and visible texts, and writes a PNG of each to target/screens/ where
 * Robolectric's native graphics can draw it.
 */
@RunWith(RobolectricTestRunner.class)
public class CompexStart {
    /**
     * Counts shown screens so that names sort in order; JUnit builds a new instance for each test,
     * so each test starts again at 01.
     */
    private int screens;

    /** Prints the screen and the dialogs on it and, with native graphics, writes their pictures. */
    public void show(Activity activity) throws Exception {
        AppHost.idle(100);
        // The third screen, a LoginActivity, is named 03-LoginActivity.
        String name = String.format("%02d-%s", ++screens, activity.getClass().getSimpleName());
        show(name, activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            // A dialog's context may wrap its activity, for instance in a theme wrapper, so
            // wrappers are peeled off until an Activity or a plain context is reached.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // The shown dialogs include those of earlier screens and ones since dismissed, so only
            // dialogs of this activity that are still showing are printed.
            if (dialog.isShowing() && owner == activity) {
                show(name + "-dialog", dialog.getWindow().getDecorView());
            }
        }
    }

    private void show(String name, View decor) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        // Newlines and tabs become spaces so that each screen stays on one output line.
        System.out.println("SCREEN " + name + ": " + texts.toString().replace('\n', ' ').replace('\t', ' '));
        // Pictures are written only under native graphics, where drawing fills real pixels.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            // A decor view not yet laid out has zero size, and createBitmap throws on a zero width
            // or height.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            // The folder is relative to the working directory.
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
    }

    /** The texts on screen: shown and inside the window; a password as the dots it shows. */
    private static void collect(View view, List<String> texts) {
        // Returning here also skips the children of a hidden or clipped group.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            // A password abc is listed as ***.
            texts.add(text.getTransformationMethod() instanceof PasswordTransformationMethod
                    ? text.getText().toString().replaceAll(".", "*") : text.getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        // The launcher activity comes from the manifest and is loaded by name, so the test starts
        // whatever activity the app declares.
        Intent launcher = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        show(splash);
        // Two seconds of idle let the splash move on before the LoginActivity is followed.
        AppHost.idle(2000);

        LoginActivity login = host.follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_email_input)).setText("demo@compex.test");
        ((EditText) login.findViewById(R.id.login_password_input)).setText("123456");
        show(login);
        AppHost.click(login.findViewById(R.id.login_submit));
        // Waits for the success text before the next screen is taken.
        AppHost.awaitText(login, "Success !");
        AppHost.idle(1000);

        show(host.follow(MenuDetailActivity.class));
        // The device advertises and accepts a connection, and a second of idle lets the app reach
        // mode selection.
        host.device.advertise();
        host.device.acceptConnection();
        AppHost.idle(1000);
        ModeSelectActivity select = host.follow(ModeSelectActivity.class);
        show(select);
        AppHost.click(select.findViewById(R.id.mode_select_1));

        HomeActivity home = host.follow(HomeActivity.class);
        // As in the training log test, the device reports 0F 00 01 and then an intensity, here
        // 0x14, which is 20.
        host.device.report(0x0F, 0x00, 0x01);
        AppHost.idle(300);
        host.device.report(0x03, 0x00, 0x14);
        AppHost.idle(5000);
        show(home);
        System.out.println("FRAMES the app sent the device: " + host.device.frames);
    }

    @Test
    public void sample() throws Exception {
        AppHost host = new AppHost();
        // the phone is on Wi-Fi
        shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        SampleFrame frame = Robolectric.buildActivity(SampleFrame.class, new Intent(host.app, SampleFrame.class)).setup().get();
        // Waits until the new-version hint is on screen before the first picture is taken.
        AppHost.awaitText(frame, host.app.getString(com.selvonix.framebase.R.string.client_title_dialog_download_new_version_hint));
        show(frame);
        AppHost.click(frame.findViewById(com.selvonix.framebase.R.id.sweet));
        show(host.follow(SampleSweetDialogActivity.class));

        // "Upgrade now": the APK downloads from the stub server and the installer is opened
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final ShadowApplication app = shadowOf(host.app);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below
        // returns the same one.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.peekNextStartedActivity() != null;
            }
        });
        System.out.println("INSTALLER " + app.getNextStartedActivity());
    }
}
