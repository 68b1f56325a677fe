package com.selvonix.compex.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start under Robolectric, as the system would run it (README: mvn -B test -Pstart):
 * CompexApp, then the launcher's activity, with the stub server up, BluetoothService bound and the
 * device stand-in answering. It prints each screen it reaches, activity and visible texts, and
 * writes a PNG of each to target/screens/ where Robolectric's native graphics can draw it.
 */
@RunWith(RobolectricTestRunner.class)
public class CompexStart {
    private int screens;

    /** Prints the screen and, with native graphics, writes its picture. */
    public void show(Activity activity) throws Exception {
        AppHost.idle(100);
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        String name = String.format("%02d-%s", ++screens, activity.getClass().getSimpleName());
        System.out.println("SCREEN " + name + ": " + texts);
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
    }

    /** The texts on screen: shown and inside the window; a password as the dots it shows. */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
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
        Intent launcher = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        show(splash);
        AppHost.idle(2000);

        LoginActivity login = host.follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_email_input)).setText("demo@compex.test");
        ((EditText) login.findViewById(R.id.login_password_input)).setText("123456");
        show(login);
        AppHost.click(login.findViewById(R.id.login_submit));
        AppHost.awaitText(login, "Success !");
        AppHost.idle(1000);

        show(host.follow(MenuDetailActivity.class));
        host.device.advertise();
        host.device.acceptConnection();
        AppHost.idle(1000);
        ModeSelectActivity select = host.follow(ModeSelectActivity.class);
        show(select);
        AppHost.click(select.findViewById(R.id.mode_select_1));

        HomeActivity home = host.follow(HomeActivity.class);
        host.device.report(0x0F, 0x00, 0x01);
        AppHost.idle(300);
        host.device.report(0x03, 0x00, 0x14);
        AppHost.idle(5000);
        show(home);
        System.out.println("FRAMES the app sent the device: " + host.device.frames);
    }
}
