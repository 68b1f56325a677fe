/*
 * Screen that validates an email address, sends it to the forgot-password API and reports the
 * server's result. A progress dialog covers the request, and the callback dismisses it. The result
 * field of the JSON reply then maps to a success dialog that closes the screen, or to an error bar
 * at the top. The back button finishes the screen with a slide animation.
 */
package com.selvonix.compex;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.base.sweetdialog.SweetDialogUtil;
import com.base.utils.base.BaseActivity;
import com.base.utils.tools.android.LogUtil;
import com.base.utils.tools.android.VerifyUtil;
import com.base.utils.ui.snack.Prompt;
import com.base.utils.ui.snack.TopSnackBar;
import com.selvonix.compex.constant.Api;
import com.selvonix.compex.constant.Constant;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 忘记密码：把密码发送到注册邮箱
 */
public class ForgetActivity extends BaseActivity {

    @BindView(R.id.forget_email_input)
    EditText forgetEmailInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        // Must follow setContentView so that the bound views exist.
        ButterKnife.bind(this);
        onData();
        onView();
    }

    @Override
    public void onData() {

    }

    @Override
    public void onView() {

    }

    @OnClick({R.id.forget_back, R.id.forget_submit})
    public void onForgetClick(View view) {
        switch (view.getId()) {
            case R.id.forget_back:
                finish();
                // Called right after finish so that closing uses these slide animations.
                overridePendingTransition(R.anim.utils_left_to_right, R.anim.utils_right_to_left);
                break;
            case R.id.forget_submit:
                String email = forgetEmailInput.getText().toString().trim();
                // An invalid address stops here with a warning, and no request is sent.
                if (!VerifyUtil.isValidEmailAddress(email)) {
                    TopSnackBar.make(forgetEmailInput, getString(R.string.login_prompt_email_format_error), TopSnackBar.LENGTH_SHORT).setPromptThemBackground(Prompt.WARNING).show();
                    return;
                }
                // Kept in the shared field so that both callbacks can dismiss it.
                sweetAlertDialog = SweetDialogUtil.getProgressDialog(baseContext).setTitleText("Wait..");
                sweetAlertDialog.show();
                Api.forgetPassword(email, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        sweetAlertDialog.dismiss();
                        LogUtil.e(ForgetActivity.class, "forgetPassword onError:" + e.getMessage());
                        // The exception text itself becomes the error bar's message.
                        TopSnackBar.make(forgetEmailInput, e.getMessage(), TopSnackBar.LENGTH_SHORT).setPromptThemBackground(Prompt.ERROR).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        sweetAlertDialog.dismiss();
                        LogUtil.e(ForgetActivity.class, "forgetPassword onResponse:" + response);
                        try {
                            // getString throws JSONException when the result key is missing, which
                            // lands in the catch below.
                            String result = new JSONObject(response).getString(Constant.Key.KEY_RESULT);
                            if (result.equals(Constant.Key.KEY_SUCCESS)) {
                                // Reassigns the shared field to the success dialog. Its confirm
                                // button dismisses it and finishes the screen.
                                sweetAlertDialog = SweetDialogUtil.getSuccessDialog(baseContext)
                                        .setTitleText(getString(R.string.forget_prompt_success))
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog dialog) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                                sweetAlertDialog.show();
                            } else if (result.equals(Constant.Key.KEY_NO)) {
                                TopSnackBar.make(forgetEmailInput, getString(R.string.forget_prompt_no), TopSnackBar.LENGTH_SHORT).setPromptThemBackground(Prompt.ERROR).show();
                            } else if (result.equals(Constant.Key.KEY_FAIL)) {
                                TopSnackBar.make(forgetEmailInput, getString(R.string.forget_prompt_fail), TopSnackBar.LENGTH_SHORT).setPromptThemBackground(Prompt.ERROR).show();
                            } else if (result.equals(Constant.Key.KEY_ERROR)) {
                                TopSnackBar.make(forgetEmailInput, getString(R.string.forget_prompt_error), TopSnackBar.LENGTH_SHORT).setPromptThemBackground(Prompt.ERROR).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON or lacks the key is only printed, and the
                            // user sees no message.
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }
}
