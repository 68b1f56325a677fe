/*
 * Collects a username, email and two password entries, checks them locally, and then asks the user
 * to tick an agreement in a popup before sending the registration request. onCreate binds the
 * views, starts the slide-in and wires the clear icons. onRegisterClick handles every tap, and
 * only the submit path leads, through the agreement dialog, to register(). The isAgree flag is
 * shared between those steps and is also saved to preferences. A success reply stores the email
 * and password and moves on to MenuDetailActivity, while the back and already-registered taps
 * return to LoginActivity.
 */
package com.selvonix.compex;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.base.animset.util.NiftyEffects;
import com.base.utils.base.BaseActivity;
import com.base.utils.tools.android.IntentUtil;
import com.base.utils.tools.android.LogUtil;
import com.base.utils.tools.android.SPUtil;
import com.base.utils.tools.android.VerifyUtil;
import com.base.utils.ui.dialog.DialogPlusUtil;
import com.base.utils.ui.snack.Prompt;
import com.base.utils.ui.snack.TopSnackBar;
import com.frame.base.FrameApp;
import com.orhanobut.dialogplus.DialogPlus;
import com.selvonix.compex.constant.Api;
import com.selvonix.compex.constant.Constant;
import com.selvonix.compex.util.PasswordUtil;
import com.selvonix.compex.view.MenuDetailActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.register_root_layout)
    RelativeLayout registerRootLayout;
    @BindView(R.id.register_body_layout)
    ScrollView registerBodyLayout;
    @BindView(R.id.register_username_input)
    EditText registerUsernameInput;
    @BindView(R.id.register_username_clear)
    ImageView registerUsernameClear;
    @BindView(R.id.register_email_input)
    EditText registerEmailInput;
    @BindView(R.id.register_email_clear)
    ImageView registerEmailClear;
    @BindView(R.id.register_password_input)
    EditText registerPasswordInput;
    @BindView(R.id.register_password_clear)
    ImageView registerPasswordClear;
    @BindView(R.id.register_password2_input)
    EditText registerPassword2Input;
    @BindView(R.id.register_password2_clear)
    ImageView registerPassword2Clear;

    /**
     * Built once in onView and reused for every request. register() shows it and both network
     * callbacks dismiss it, so it must exist before the first submit.
     */
    private ProgressDialog progressDialog;
    /**
     * Agreement state. It starts false for each new instance and outlives the agreement popup, so
     * a second submit reopens the dialog with the icon already showing the earlier choice.
     * register() is only reached while it is true.
     */
    private boolean isAgree = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must follow setContentView so the annotated fields find their views. onData and
        // onView run after it because both use bound fields; calling them earlier would hit null
        // views.
        ButterKnife.bind(this);
        onData();
        onView();
    }

    @Override
    public void onData() {
        NiftyEffects.slideIn.getAnimator().in(registerBodyLayout);
    }

    @Override
    public void onView() {
        // The dialog is only created here and is shown later by register().
        progressDialog = new ProgressDialog(baseContext);
        progressDialog.setMessage(getString(R.string.prompt_please_wait));

        // All four inputs get the same watcher pattern: a field's clear icon is visible exactly
        // while that field holds text. Typing 'a' gives length 1 and shows the icon; deleting that
        // character gives length 0 and hides it.
        registerUsernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    registerUsernameClear.setVisibility(View.VISIBLE);
                } else {
                    registerUsernameClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        registerEmailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    registerEmailClear.setVisibility(View.VISIBLE);
                } else {
                    registerEmailClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });

        registerPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    registerPasswordClear.setVisibility(View.VISIBLE);
                } else {
                    registerPasswordClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The confirmation field follows the same rule; only onTextChanged does work in these
        // watchers.
        registerPassword2Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    registerPassword2Clear.setVisibility(View.VISIBLE);
                } else {
                    registerPassword2Clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * One handler serves all seven click targets. The generated binding routes each view's click
     * here, and the view id picks the branch.
     */
    @OnClick({R.id.already_registered, R.id.register_back_layout,
            R.id.register_username_clear, R.id.register_email_clear, R.id.register_password_clear, R.id.register_password2_clear,
            R.id.register_submit})
    public void onRegisterClick(View view) {
        switch (view.getId()) {
            case R.id.already_registered:
            case R.id.register_back_layout:
                // The register screen is closed before the login screen is started, so pressing
                // back from login does not return here. The transition call follows startActivity
                // so the custom animation applies to that switch.
                finish();
                IntentUtil.startActivity(baseContext, LoginActivity.class);
                overridePendingTransition(R.anim.utils_left_to_right, R.anim.utils_right_to_left);
                break;
            case R.id.register_username_clear:
                registerUsernameClear.setVisibility(View.GONE);
                // setText(null) empties the field, which also fires the watcher with length 0; the
                // explicit GONE above hides the icon either way.
                registerUsernameInput.setText(null);
                break;
            case R.id.register_email_clear:
                registerEmailClear.setVisibility(View.GONE);
                registerEmailInput.setText(null);
                break;
            case R.id.register_password_clear:
                registerPasswordClear.setVisibility(View.GONE);
                registerPasswordInput.setText(null);
                break;
            case R.id.register_password2_clear:
                registerPassword2Clear.setVisibility(View.GONE);
                registerPassword2Input.setText(null);
                break;
            case R.id.register_submit:
                // Checks run in a fixed order and stop at the first failure with a warning
                // snackbar: email format, username, password, confirmation, then equality. All
                // values are trimmed, so 'abc ' and 'abc' count as matching, and the trimmed text
                // is what register() sends.
                if (!VerifyUtil.isValidEmailAddress(registerEmailInput.getText().toString().trim())) {
                    TopSnackBar.make(registerEmailInput, getString(R.string.login_prompt_email_format_error), TopSnackBar.LENGTH_SHORT).setPromptThemBackground(Prompt.WARNING).show();
                    return;
                }
                if (registerUsernameInput.getText().toString().trim().isEmpty()) {
                    TopSnackBar.make(registerPasswordInput, getString(R.string.login_prompt_username_is_empty), TopSnackBar.LENGTH_SHORT).setPromptThemBackground(Prompt.WARNING).show();
                    return;
                }
                if (registerPasswordInput.getText().toString().trim().isEmpty()) {
                    TopSnackBar.make(registerPasswordInput, getString(R.string.login_prompt_password_is_empty), TopSnackBar.LENGTH_SHORT).setPromptThemBackground(Prompt.WARNING).show();
                    return;
                }
                if (registerPassword2Input.getText().toString().trim().isEmpty()) {
                    TopSnackBar.make(registerPasswordInput, getString(R.string.login_prompt_password_is_empty), TopSnackBar.LENGTH_SHORT).setPromptThemBackground(Prompt.WARNING).show();
                    return;
                }

                // Only reached when both password fields are non-empty after trimming.
                if (!registerPasswordInput.getText().toString().trim().equals(registerPassword2Input.getText().toString().trim())) {
                    TopSnackBar.make(registerPasswordInput, getString(R.string.login_prompt_password_is_not_match), TopSnackBar.LENGTH_SHORT).setPromptThemBackground(Prompt.WARNING).show();
                    return;
                }

                // A fresh popup view and dialog are inflated on every valid submit, and the icon
                // and text listeners below belong to that instance only.
                final View dialogView = LayoutInflater.from(baseContext).inflate(R.layout.dialog_warnings, null);
                final DialogPlus dialogPlus = DialogPlusUtil.getDialogPlus(baseContext, dialogView).create();
                final ImageView imageView = (ImageView) dialogView.findViewById(R.id.warning_agree_icon);
                dialogPlus.show();
                // The icon is set from isAgree so that a reopened dialog shows the earlier choice.
                imageView.setImageResource(isAgree ? R.mipmap.icon_yuan_yes : R.mipmap.icon_yuan_no);
                imageView.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              // Each tap flips the flag, swaps the icon and writes the new value
                              // to preferences under KEY_IS_AGREE.
                              isAgree = !isAgree;
                              if (isAgree) {
                                  imageView.setImageResource(R.mipmap.icon_yuan_yes);
                              } else {
                                  imageView.setImageResource(R.mipmap.icon_yuan_no);
                              }
                              SPUtil.setBoolean(baseContext, Constant.Key.KEY_IS_AGREE, isAgree);
                          }
                      }
                );

                dialogView.findViewById(R.id.warning_agree_text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the agreement text does nothing until the icon has been ticked.
                        // Once it has, the popup is dismissed and the request starts.
                        if (!isAgree) {
                            return;
                        }
                        dialogPlus.dismiss();
                        register();

                    }
                });
                break;
            default:
                break;
        }
    }

    private void register() {
        // The spinner is shown before the call and dismissed at the start of both callbacks.
        progressDialog.show();

        // Email, password and username are sent in that argument order, each trimmed exactly as it
        // was validated.
        Api.register(registerEmailInput.getText().toString().trim(), registerPasswordInput.getText().toString().trim(), registerUsernameInput.getText().toString().trim(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int code) {
                String msg = e.getMessage();
                LogUtil.e(RegisterActivity.class, "register onError:" + msg);
                progressDialog.dismiss();
                // The snackbar shows the exception's message as given.
                TopSnackBar.make(registerPasswordInput, e.getMessage(), TopSnackBar.LENGTH_SHORT).setPromptThemBackground(Prompt.WARNING).show();

            }

            @Override
            public void onResponse(String response, int code) {
                LogUtil.e(RegisterActivity.class, "register onResponse:" + response);
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    // KEY_RESULT selects one of four outcomes, and a value matching none of them
                    // shows nothing beyond the dismissed spinner. A missing key or a body that is
                    // not JSON throws JSONException, which the catch below reports with the
                    // generic error prompt.
                    if (object.getString(Constant.Key.KEY_RESULT).equals(Constant.Key.KEY_SUCCESS)) {
                        SPUtil.setString(baseContext, Constant.Key.KEY_EMAIL, registerEmailInput.getText().toString().trim());
                        PasswordUtil.save(baseContext, registerPasswordInput.getText().toString().trim());
                        // The success dialog stays up for 1200 ms before the runnable posted to
                        // the app's main handler closes it and moves on.
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(baseContext, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Success !");
                        sweetAlertDialog.show();
                        FrameApp.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs 1200 ms after the success reply. It saves the email and
                                // password again, opens MenuDetailActivity and calls finish only
                                // after startActivity and the transition, so this screen leaves
                                // the back stack.
                                sweetAlertDialog.dismiss();
                                SPUtil.setString(baseContext, Constant.Key.KEY_EMAIL, registerEmailInput.getText().toString().trim());
                                PasswordUtil.save(baseContext, registerPasswordInput.getText().toString().trim());
                                MenuDetailActivity.currentIndex = 6;
                                IntentUtil.startActivity(baseContext, MenuDetailActivity.class);
                                overridePendingTransition(R.anim.utils_left_to_right, R.anim.utils_right_to_left);
                                finish();

                            }
                        }, 1200);

                    } else if (object.getString(Constant.Key.KEY_RESULT).equals(Constant.Key.KEY_EXIST)) {
                        // The three non-success results show error-style snackbars anchored on the
                        // username field.
                        TopSnackBar.make(registerUsernameInput, getString(R.string.register_prompt_exist), TopSnackBar.LENGTH_SHORT).setPromptThemBackground(Prompt.ERROR).show();
                    } else if (object.getString(Constant.Key.KEY_RESULT).equals(Constant.Key.KEY_FAIL)) {
                        TopSnackBar.make(registerUsernameInput, getString(R.string.register_prompt_fail), TopSnackBar.LENGTH_SHORT).setPromptThemBackground(Prompt.ERROR).show();
                    } else if (object.getString(Constant.Key.KEY_RESULT).equals(Constant.Key.KEY_ERROR)) {
                        TopSnackBar.make(registerUsernameInput, getString(R.string.register_prompt_error), TopSnackBar.LENGTH_SHORT).setPromptThemBackground(Prompt.ERROR).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    TopSnackBar.make(registerUsernameInput, getString(R.string.register_prompt_error), TopSnackBar.LENGTH_SHORT).setPromptThemBackground(Prompt.ERROR).show();
                }

            }
        });

    }
}
