/*
 * Tests the account screens end to end against AppHost's stub server: splash routing, login checks
 * and remember-me storage, the background flag, registration with its terms dialog, and the
 * password-reset mail. Each test gets a fresh AppHost, which resets statics and binds the
 * Bluetooth and frame services. Screens are built directly, filled through type and submitted
 * through AppHost.click, so work they post has run by the next line. Local checks are read at once
 * with shows; server answers come later and are polled for with awaitText.
 */
package com.selvonix.compex;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.base.utils.TestImages;
import com.base.utils.tools.android.ActivityUtil;
import com.base.utils.tools.android.SPUtil;
import com.selvonix.compex.util.PasswordUtil;
import com.selvonix.compex.view.HomeActivity;
import com.selvonix.compex.view.MenuDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * A new host for each test, so statics, EventBus and services start fresh.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    /**
     * setText fires the field's TextWatchers as typing would; that is how the clear button appears
     * in the login test.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        // Resolves the prompt strings the screens use, so the tests follow the resources rather
        // than fixed text.
        return host.app.getString(id);
    }

    @Test
    public void splashOpensLoginAfterTwoSecondsOrHomeWhenAlive() {
        // AppHost leaves HomeActivity.isDie true, so the splash waits: nothing starts until 2000
        // ms have passed, and then it finishes and starts Login.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.findViewById(R.id.splash_view).isShown());
        assertNull(shadowOf(host.app).peekNextStartedActivity());
        AppHost.idle(2000);
        assertTrue(splash.isFinishing());
        host.follow(LoginActivity.class);

        // With isDie false, meaning Home is alive, the splash finishes at once and starts
        // HomeActivity without the delay.
        HomeActivity.isDie = false;
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
    }

    private void login(LoginActivity login, String email, String password) {
        // Fills both fields and submits; the caller waits for or checks whatever prompt comes
        // back.
        type(login, R.id.login_email_input, email);
        type(login, R.id.login_password_input, password);
        AppHost.click(login.findViewById(R.id.login_submit));
    }

    @Test
    public void loginChecksPromptsAndOpensTheBluetoothPage() throws Exception {
        // Building the activity is enough to make it request its permissions.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the five missing permissions are asked for in one request
        assertEquals(5, shadowOf(login).getLastRequestedPermission().requestedPermissions.length);

        // Typing shows the clear button; clicking it empties the field and hides the button again.
        type(login, R.id.login_email_input, "typed");
        assertTrue(login.findViewById(R.id.login_email_clear).isShown());
        AppHost.click(login.findViewById(R.id.login_email_clear));
        assertEquals("", ((EditText) login.findViewById(R.id.login_email_input)).getText().toString());
        assertFalse(login.findViewById(R.id.login_email_clear).isShown());

        // The checks run in order: email format, then a blank password (a single space counts as
        // empty), then the server's unknown-user and wrong-password answers.
        login(login, "not an email", "x");
        assertTrue(AppHost.shows(login, text(R.string.login_prompt_email_format_error)));
        login(login, "demo@compex.test", " ");
        assertTrue(AppHost.shows(login, text(R.string.login_prompt_password_is_empty)));
        login(login, "nobody@compex.test", "123456");
        AppHost.awaitText(login, text(R.string.login_prompt_no));
        login(login, "demo@compex.test", "wrong");
        AppHost.awaitText(login, text(R.string.login_prompt_fail));

        // A good login shows the success prompt, finishes within 1000 ms, and opens
        // MenuDetailActivity on index 6, the same index AppHost.bluetoothPage uses for the
        // Bluetooth page.
        login(login, "demo@compex.test", "123456");
        AppHost.awaitText(login, "Success !");
        AppHost.idle(1000);
        assertTrue(login.isFinishing());
        host.follow(MenuDetailActivity.class);
        assertEquals(6, MenuDetailActivity.currentIndex);
        // kept for remember-me, but only as cipher text
        assertEquals("123456", PasswordUtil.read(host.app));
        // The stored preference contains no plain text, yet PasswordUtil.read returns the
        // password, so save and read form the only path to it.
        assertFalse(SPUtil.getString(host.app, "compex_password").contains("123456"));
    }

    @Test
    public void rememberMeKeepsItsChoiceAcrossStarts() {
        // Seeds remember-me data as an earlier login would.
        SPUtil.setString(host.app, "compex_email", "demo@compex.test");
        PasswordUtil.save(host.app, "123456");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("demo@compex.test", ((EditText) login.findViewById(R.id.login_email_input)).getText().toString());
        assertEquals("123456", ((EditText) login.findViewById(R.id.login_password_input)).getText().toString());
        ((CheckBox) login.findViewById(R.id.login_remember)).setChecked(false);

        // Unticking the box is saved by itself: the next start leaves it unticked and the email
        // field empty.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(((CheckBox) login.findViewById(R.id.login_remember)).isChecked());
        assertEquals("", ((EditText) login.findViewById(R.id.login_email_input)).getText().toString());
    }

    @Test
    public void comingBackToLoginClearsTheBackgroundFlag() {
        // Pause and stop, then a UI_HIDDEN trim, are what set the background flag; restarting and
        // resuming Login must clear it.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.pause().stop();
        host.app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertTrue(ActivityUtil.appIsBackground(host.app));
        login.restart().resume();
        assertFalse(ActivityUtil.appIsBackground(host.app));
    }

    @Test
    public void registerChecksTermsAndRegisters() throws Exception {
        // The checks run in order: email format, then an empty username, then mismatched
        // passwords; each prompt shows at once, without the server.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        AppHost.click(register.findViewById(R.id.register_submit));
        assertTrue(AppHost.shows(register, text(R.string.login_prompt_email_format_error)));
        type(register, R.id.register_email_input, "new@compex.test");
        AppHost.click(register.findViewById(R.id.register_submit));
        assertTrue(AppHost.shows(register, text(R.string.login_prompt_username_is_empty)));
        type(register, R.id.register_username_input, "New");
        type(register, R.id.register_password_input, "secret");
        type(register, R.id.register_password2_input, "other");
        AppHost.click(register.findViewById(R.id.register_submit));
        assertTrue(AppHost.shows(register, text(R.string.login_prompt_password_is_not_match)));

        type(register, R.id.register_password2_input, "secret");
        // With valid fields, submit opens the terms dialog; its views belong to the window's decor
        // view, not to the activity's content.
        AppHost.click(register.findViewById(R.id.register_submit));
        ImageView agree = (ImageView) register.getWindow().getDecorView().findViewById(R.id.warning_agree_icon);
        assertTrue(agree.isShown());
        // The centre pixel of the icon's drawable serves as its fingerprint, so the test can see
        // the image change after agreeing.
        int notAgreed = TestImages.centrePixel(agree.getDrawable());
        // Tapping the text before agreeing neither closes the dialog nor registers; tapping the
        // icon agrees, changes the image and stores compex_is_agree in the app's shared
        // preferences.
        AppHost.click(register.getWindow().getDecorView().findViewById(R.id.warning_agree_text));
        assertTrue(agree.isShown());
        AppHost.click(agree);
        assertTrue(TestImages.centrePixel(agree.getDrawable()) != notAgreed);
        assertTrue(host.app.getSharedPreferences(com.base.utils.Config.spName, Context.MODE_PRIVATE).getBoolean("compex_is_agree", false));
        // Once agreed, tapping the text sends the registration.
        AppHost.click(register.getWindow().getDecorView().findViewById(R.id.warning_agree_text));
        AppHost.awaitText(register, "Success !");
        // 1200 ms lets the success prompt's delay run out and the next screen start.
        AppHost.idle(1200);
        host.follow(MenuDetailActivity.class);
        // Registration stores the email and keeps the password only as cipher text, as login does.
        assertEquals("new@compex.test", SPUtil.getString(host.app, "compex_email"));
        assertEquals("secret", PasswordUtil.read(host.app));
        assertFalse(SPUtil.getString(host.app, "compex_password").contains("secret"));

        // The same email a second time gets the server's already-exists answer.
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_email_input, "new@compex.test");
        type(register, R.id.register_username_input, "New");
        type(register, R.id.register_password_input, "secret");
        type(register, R.id.register_password2_input, "secret");
        AppHost.click(register.findViewById(R.id.register_submit));
        AppHost.click(register.getWindow().getDecorView().findViewById(R.id.warning_agree_icon));
        AppHost.click(register.getWindow().getDecorView().findViewById(R.id.warning_agree_text));
        AppHost.awaitText(register, text(R.string.register_prompt_exist));
    }

    @Test
    public void forgetMailsThePasswordOrSaysUnknown() throws Exception {
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        // An empty email fails the format check locally; an unknown address gets the server's
        // no-such-user answer.
        AppHost.click(forget.findViewById(R.id.forget_submit));
        assertTrue(AppHost.shows(forget, text(R.string.login_prompt_email_format_error)));
        type(forget, R.id.forget_email_input, "nobody@compex.test");
        AppHost.click(forget.findViewById(R.id.forget_submit));
        AppHost.awaitText(forget, text(R.string.forget_prompt_no));

        // The count is taken first, so the check measures one new mail whatever the outbox already
        // held.
        int mails = AppHost.SERVER.getOutbox().list().length;
        type(forget, R.id.forget_email_input, "demo@compex.test");
        AppHost.click(forget.findViewById(R.id.forget_submit));
        AppHost.awaitText(forget, text(R.string.forget_prompt_success));
        assertEquals(mails + 1, AppHost.SERVER.getOutbox().list().length);

        // The back button finishes the screen without starting another.
        AppHost.click(forget.findViewById(R.id.forget_back));
        assertTrue(forget.isFinishing());
    }
}
