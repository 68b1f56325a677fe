/*
 * Runs the login screen. On creation it asks, in one request, for whichever Bluetooth, storage and
 * location permissions are still missing, then restores the remember-me choice and, when it is
 * set, refills the email and password saved by the last successful login. Two text watchers show
 * each clear icon only while its field holds text. Submitting checks the email format and a
 * non-blank password, shows a progress dialog and sends both trimmed values through Api.login. The
 * message field of the JSON reply decides between an error snackbar and success, which saves the
 * credentials, shows a one-second success dialog, opens MenuDetailActivity and finishes this
 * screen.
 */
package com.selvonix.compex;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.base.utils.base.BaseActivity;
import com.base.utils.tools.android.IntentUtil;
import com.base.utils.tools.android.LogUtil;
import com.base.utils.tools.android.SPUtil;
import com.base.utils.tools.android.VerifyUtil;
import com.base.utils.ui.image.round.RoundImageView;
import com.base.utils.ui.snack.Prompt;
import com.base.utils.ui.snack.TopSnackBar;
import com.frame.base.FrameApp;
import com.selvonix.compex.bluetooth.BluetoothMassageCommand;
import com.selvonix.compex.constant.Api;
import com.selvonix.compex.constant.Constant;
import com.selvonix.compex.util.PasswordUtil;
import com.selvonix.compex.view.MenuDetailActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Receives EasyPermissions callbacks so that results routed through onRequestPermissionsResult
 * reach this activity; the granted and denied callbacks leave the screen unchanged, so the flow is
 * the same either way.
 */
public class LoginActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.login_email_input)
    EditText loginEmailInput;
    @BindView(R.id.login_email_clear)
    ImageView loginEmailClear;
    @BindView(R.id.login_password_input)
    EditText loginPasswordInput;
    @BindView(R.id.login_password_clear)
    ImageView loginPasswordClear;
    @BindView(R.id.login_remember)
    CheckBox loginRemember;
    @BindView(R.id.login_head)
    RoundImageView loginHead;

    /**
     * Holds whichever dialog is current: the progress dialog while login is in flight, then the
     * success dialog that replaces it; the callbacks and the delayed runnable dismiss through this
     * field, so it must be assigned before Api.login is called.
     */
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Overwritten from preferences in onView, where the stored default is also true, so a first
     * run starts with the box checked.
     */
    private boolean isRemember = true;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the platform result on to EasyPermissions, which dispatches it to
        // onPermissionsGranted or onPermissionsDenied on this object.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView so the annotated fields find their views, and must
        // precede onData and onView, which use those fields.
        ButterKnife.bind(this);

        onData();
        onView();
    }

    @Override
    public void onData() {
        requestPermissions();
    }

    /**
     * BLUETOOTH is passed as the rationale argument of the permission request below.
     */
    public static final String BLUETOOTH = "BLUETOOTH";
    public static final String READ_EXTERNAL_STORAGE = "READ_EXTERNAL_STORAGE";
    public static final String WRITE_EXTERNAL_STORAGE = "WRITE_EXTERNAL_STORAGE";
    public static final String ACCESS_FINE_LOCATION = "ACCESS_FINE_LOCATION";
    public static final String ACCESS_COARSE_LOCATION = "ACCESS_COARSE_LOCATION";

    /**
     * Each permission is checked on its own so that only the missing ones go into the request; for
     * example, with both location permissions already granted, the array holds just Bluetooth and
     * the two storage permissions.
     */
    public void requestPermissions() {
        // 缺少的权限一次申请，同时只能有一个申请在等待
        List<String> perms = new ArrayList<>();
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.BLUETOOTH)) {
            perms.add(Manifest.permission.BLUETOOTH);
        }

        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            perms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // When every permission is already held the list stays empty and no request is sent, so no
        // dialog appears.
        if (!perms.isEmpty()) {
            // Request code 0 is the code that onRequestPermissionsResult receives back for this
            // request.
            EasyPermissions.requestPermissions(this, BLUETOOTH, 0, perms.toArray(new String[perms.size()]));
        }
    }

    @Override
    public void onView() {
        isRemember = SPUtil.getBoolean(baseContext, Constant.Key.KEY_REMEMBER, true);
        //记住我
        loginRemember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is stored at once, so the choice survives even if login is never
                // submitted.
                SPUtil.setBoolean(baseContext, Constant.Key.KEY_REMEMBER, isChecked);
                if (isChecked) {
                    buttonView.setTextColor(ContextCompat.getColor(baseContext, R.color.bluetooth));
                } else {
                    buttonView.setTextColor(ContextCompat.getColor(baseContext, R.color.colorWheelGrey));
                }
            }
        });
        // The listener is attached first, so if this call changes the box's state the listener
        // stores the value and recolours the label; if the layout already matches, no callback
        // fires and the label keeps the colour the layout gives it.
        loginRemember.setChecked(isRemember);
        //输入框
        loginEmailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text shows the icon, whitespace included; this also runs on the
                // setText calls below and in onLoginClick, not only on typing.
                if (s.length() > 0) {
                    loginEmailClear.setVisibility(View.VISIBLE);
                } else {
                    loginEmailClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        loginPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    loginPasswordClear.setVisibility(View.VISIBLE);
                } else {
                    loginPasswordClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Masks the typed characters; setInputType replaces whatever input type the layout
        // declares.
        loginPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        //从缓存读取账号和密码
        if (isRemember) {
            // The watchers are already attached, so restoring non-empty values here also makes
            // both clear icons visible.
            loginEmailInput.setText(SPUtil.getString(baseContext, Constant.Key.KEY_EMAIL));
            // PasswordUtil.read returns whatever PasswordUtil.save stored after the last
            // successful login.
            loginPasswordInput.setText(PasswordUtil.read(baseContext));
        }
    }

    @OnClick({R.id.login_email_clear, R.id.login_password_clear, R.id.login_forget, R.id.login_register, R.id.login_submit})
    public void onLoginClick(View view) {
        switch (view.getId()) {
            case R.id.login_email_clear://清空邮箱
                // The icon is hidden directly, and setText(null) then empties the field, which
                // also runs the watcher with length 0.
                loginEmailClear.setVisibility(View.GONE);
                loginEmailInput.setText(null);
                break;
            case R.id.login_password_clear://清空密码
                loginPasswordClear.setVisibility(View.GONE);
                loginPasswordInput.setText(null);
                break;
            case R.id.login_forget://忘记密码
                IntentUtil.startActivity(baseContext, ForgetActivity.class);
                overridePendingTransition(R.anim.utils_left_to_right, R.anim.utils_right_to_left);
                break;
            case R.id.login_register://立即注册
                IntentUtil.startActivity(baseContext, RegisterActivity.class);
                overridePendingTransition(R.anim.utils_left_to_right, R.anim.utils_right_to_left);
                break;
            case R.id.login_submit: //提交登录
                //检查邮箱是否合法
                if (!VerifyUtil.isValidEmailAddress(loginEmailInput.getText().toString().trim())) {
                    TopSnackBar.make(loginEmailInput, getString(R.string.login_prompt_email_format_error), TopSnackBar.LENGTH_SHORT).setPromptThemBackground(Prompt.WARNING).show();
                    return;
                }
                //检查密码是否为空
                if (loginPasswordInput.getText().toString().trim().isEmpty()) {
                    // Both warnings are anchored to the email field, so they appear in the same
                    // place whichever check fails.
                    TopSnackBar.make(loginEmailInput, getString(R.string.login_prompt_password_is_empty), TopSnackBar.LENGTH_SHORT).setPromptThemBackground(Prompt.WARNING).show();
                    return;
                }

                sweetAlertDialog = new SweetAlertDialog(baseContext, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText("Wait..");
                sweetAlertDialog.show();

                Api.login(loginEmailInput.getText().toString().trim(), loginPasswordInput.getText().toString().trim(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The progress dialog is closed on failure too, otherwise it would stay on
                        // screen; the exception message is shown as it is.
                        sweetAlertDialog.dismissWithAnimation();
                        String errMsg = e.getMessage();
                        LogUtil.e(Api.class, "login onError:" + errMsg);
                        TopSnackBar.make(loginEmailInput, e.getMessage(), TopSnackBar.LENGTH_SHORT).setPromptThemBackground(Prompt.ERROR).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        sweetAlertDialog.dismissWithAnimation();
                        LogUtil.e(Api.class, "login onResponse:" + response);
                        try {
                            // A reply that is not a JSON object, or that lacks the message key,
                            // throws JSONException and ends in the generic error prompt; a message
                            // matching none of the four constants leaves only the dismissed
                            // dialog.
                            JSONObject result = new JSONObject(response);
                            if (result.getString(Constant.Key.KEY_MESSAGE).equals(Constant.Key.KEY_SUCCESS)) {
                                // The fields are read again here rather than at submit, so an edit
                                // made while the request is in flight is what gets stored; storing
                                // happens whether or not remember-me is checked, and that box only
                                // decides whether onView refills them.
                                SPUtil.setString(baseContext, Constant.Key.KEY_EMAIL, loginEmailInput.getText().toString().trim());
                                PasswordUtil.save(baseContext, loginPasswordInput.getText().toString().trim());

                                // Replaces the progress dialog in the shared field so that the
                                // delayed runnable dismisses this success dialog.
                                sweetAlertDialog = new SweetAlertDialog(baseContext, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Success !");
                                sweetAlertDialog.show();
                                // After a 1000 ms pause on the main thread the success dialog
                                // closes, the static Bluetooth mode and menu index are set before
                                // the start call so they are in place when MenuDetailActivity
                                // launches, and finish removes the login screen from the back
                                // stack.
                                FrameApp.getMainHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sweetAlertDialog.dismiss();
                                        BluetoothMassageCommand.setMode(BluetoothMassageCommand.MODE1);
                                        MenuDetailActivity.currentIndex = 6;
                                        IntentUtil.startActivity(baseContext, MenuDetailActivity.class);
                                        overridePendingTransition(R.anim.utils_left_to_right, R.anim.utils_right_to_left);
                                        finish();
                                    }
                                }, 1000);
                            } else if (result.getString(Constant.Key.KEY_MESSAGE).equals(Constant.Key.KEY_NO)) {
                                TopSnackBar.make(loginEmailInput, getString(R.string.login_prompt_no), TopSnackBar.LENGTH_SHORT).setPromptThemBackground(Prompt.ERROR).show();
                            } else if (result.getString(Constant.Key.KEY_MESSAGE).equals(Constant.Key.KEY_FAIL)) {
                                TopSnackBar.make(loginEmailInput, getString(R.string.login_prompt_fail), TopSnackBar.LENGTH_SHORT).setPromptThemBackground(Prompt.ERROR).show();
                            } else if (result.getString(Constant.Key.KEY_MESSAGE).equals(Constant.Key.KEY_ERROR)) {
                                TopSnackBar.make(loginEmailInput, getString(R.string.login_prompt_error), TopSnackBar.LENGTH_SHORT).setPromptThemBackground(Prompt.ERROR).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            TopSnackBar.make(loginEmailInput, getString(R.string.login_prompt_error), TopSnackBar.LENGTH_SHORT).setPromptThemBackground(Prompt.ERROR).show();
                        }
                    }
                });
                break;
        }
    }
}
