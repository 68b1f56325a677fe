/*
 * Shows the profile screen. It fills the email from shared preferences, shows the last cropped
 * profile image, and lets the user change the password. onData and onView run after ButterKnife
 * has bound the fields, so the EditTexts and the progress dialog exist before any click. A submit
 * passes local checks in a fixed order, then calls Api.changePassword. The StringCallback parses
 * the JSON result. On success it stores the new email and password, shows a success dialog, and
 * after a one-second delay clears the fields and moves to LoginActivity.
 */
package com.selvonix.compex.view.fm;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.base.utils.base.BaseFragment;
import com.base.utils.tools.android.IntentUtil;
import com.base.utils.tools.android.LogUtil;
import com.base.utils.tools.android.SPUtil;
import com.base.utils.tools.android.crop.CropUtil;
import com.base.utils.tools.java.FileUtil;
import com.base.utils.ui.image.round.RoundImageView;
import com.base.utils.ui.snack.Prompt;
import com.base.utils.ui.snack.TopSnackBar;
import com.frame.base.FrameApp;
import com.selvonix.compex.LoginActivity;
import com.selvonix.compex.R;
import com.selvonix.compex.constant.Api;
import com.selvonix.compex.constant.Constant;
import com.selvonix.compex.util.PasswordUtil;
import com.selvonix.compex.view.MenuDetailActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPersonal extends BaseFragment {

    @BindView(R.id.profile_email)
    EditText profileEmail;
    @BindView(R.id.profile_old_pwd)
    EditText profileOldPwd;
    @BindView(R.id.profile_new_pwd)
    EditText profileNewPwd;
    @BindView(R.id.profile_new_pwd_again)
    EditText profileNewPwdAgain;
    @BindView(R.id.profile_head)
    RoundImageView profileHead;
    /**
     * Created in onView and dismissed by both request callbacks, so it must exist before the first
     * submit.
     */
    private ProgressDialog progressDialog;

    @OnClick(R.id.profile_head)
    public void onFragmentPersonalClick(View view) {
        // Starts cropping on the host activity. The result comes back through the activity, which
        // can pass the image to setProfileHead.
        CropUtil.start(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onData();
        onView();
    }

    @Override
    public void onData() {
        // The email is loaded from preferences and then made read-only, so the value later sent to
        // the server and saved again is always this stored one.
        profileEmail.setText(SPUtil.getString(baseContext, Constant.Key.KEY_EMAIL));
        profileEmail.setEnabled(false);

        setProfileHead(CropUtil.getLastImage());
    }

    /**
     * Decodes the file only when it is non-null and FileUtil.getFileSizes reports more than 1000.
     * Otherwise the existing head image stays. Any exception from the size check or the decode is
     * printed and ignored.
     */
    public void setProfileHead(File image) {
        try {
            if (image != null) {
                long size = FileUtil.getFileSizes(image);
                if (size > 1000) {
                    Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
                    profileHead.setImageBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onView() {
        progressDialog = new ProgressDialog(baseContext);
        progressDialog.setMessage(getString(R.string.prompt_please_wait));
    }

    @OnClick(R.id.profile_submit)
    public void onPersonalClick(View view) {
        switch (view.getId()) {
            case R.id.profile_submit:
                // Checks run in order: old password empty, new password empty, confirmation empty,
                // mismatch, wrong old password. Only the first failure is shown, and the request
                // is not sent. Example: new "abc " and confirmation "abc" match, because both are
                // trimmed.
                if (profileOldPwd.getText().toString().trim().isEmpty()) {
                    TopSnackBar.make(profileEmail, getString(R.string.login_prompt_password_is_empty), TopSnackBar.LENGTH_SHORT)
                            .setPromptThemBackground(Prompt.WARNING)
                            .show();
                    return;
                }
                if (profileNewPwd.getText().toString().trim().isEmpty()) {
                    TopSnackBar.make(profileEmail, getString(R.string.login_prompt_new_password_is_empty), TopSnackBar.LENGTH_SHORT)
                            .setPromptThemBackground(Prompt.WARNING)
                            .show();
                    return;
                }
                if (profileNewPwdAgain.getText().toString().trim().isEmpty()) {
                    TopSnackBar.make(profileEmail, getString(R.string.login_prompt_new_password_again_is_empty), TopSnackBar.LENGTH_SHORT)
                            .setPromptThemBackground(Prompt.WARNING)
                            .show();
                    return;
                }
                if (!profileNewPwdAgain.getText().toString().trim().equals(profileNewPwd.getText().toString().trim())) {
                    TopSnackBar.make(profileEmail, getString(R.string.login_prompt_password_new_is_not_match), TopSnackBar.LENGTH_SHORT)
                            .setPromptThemBackground(Prompt.WARNING)
                            .show();
                    return;
                }

                // The old password is checked against the value from PasswordUtil.read, with no
                // server call, so a wrong one is rejected before any network request.
                if (!profileOldPwd.getText().toString().trim().equals(PasswordUtil.read(baseContext))) {
                    TopSnackBar.make(profileEmail, getString(R.string.login_prompt_password_is_error), TopSnackBar.LENGTH_SHORT)
                            .setPromptThemBackground(Prompt.WARNING)
                            .show();
                    return;
                }

                // Shown before the request starts; onError and onResponse both dismiss it first.
                progressDialog.show();

                // The value sent is the trimmed confirmation field, which the check above has
                // already proved equal to the trimmed new password.
                Api.changePassword(profileEmail.getText().toString().trim(), profileNewPwdAgain.getText().toString().trim(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        String err = e.getMessage();
                        LogUtil.e(FragmentPersonal.class, "changePassword onError:" + err);
                        progressDialog.dismiss();
                        // Shows the exception's own message as the error text.
                        TopSnackBar.make(profileEmail, e.getMessage(), TopSnackBar.LENGTH_SHORT)
                                .setPromptThemBackground(Prompt.ERROR)
                                .show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        progressDialog.dismiss();

                        LogUtil.e(FragmentPersonal.class, "changePassword onResponse:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The three results are compared one after another. Any other value
                            // shows nothing. A missing result key makes getString throw
                            // JSONException, which falls into the catch and shows
                            // change_prompt_error.
                            if (jsonObject.getString(Constant.Key.KEY_RESULT).equals(Constant.Key.KEY_SUCCESS)) {
                                SPUtil.setString(baseContext, Constant.Key.KEY_EMAIL, profileEmail.getText().toString().trim());
                                // The new password is stored only after the server reports
                                // success, so a failed request leaves the old value for the next
                                // check.
                                PasswordUtil.save(baseContext, profileNewPwd.getText().toString().trim());

                                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(baseContext, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Success !");
                                sweetAlertDialog.show();

                                // The success dialog stays up for 1000 ms on the main handler
                                // before the fields are cleared and LoginActivity starts.
                                FrameApp.getMainHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sweetAlertDialog.dismissWithAnimation();
                                        profileOldPwd.setText(null);
                                        profileNewPwd.setText(null);
                                        profileNewPwdAgain.setText(null);
                                        MenuDetailActivity.currentIndex = 6;
                                        IntentUtil.startActivity(baseContext, LoginActivity.class);
                                        // getActivity can be null if the fragment was detached
                                        // during the delay, so the transition and finish are
                                        // skipped in that case.
                                        if (getActivity() != null) {
                                            getActivity().overridePendingTransition(R.anim.utils_left_to_right, R.anim.utils_right_to_left);
                                            getActivity().finish();
                                        }
                                    }
                                }, 1000);

                            } else if (jsonObject.getString(Constant.Key.KEY_RESULT).equals(Constant.Key.KEY_FAIL)) {
                                TopSnackBar.make(profileEmail, getString(R.string.change_prompt_fail), TopSnackBar.LENGTH_SHORT)
                                        .setPromptThemBackground(Prompt.ERROR)
                                        .show();
                            } else if (jsonObject.getString(Constant.Key.KEY_RESULT).equals(Constant.Key.KEY_ERROR)) {
                                TopSnackBar.make(profileEmail, getString(R.string.change_prompt_error), TopSnackBar.LENGTH_SHORT)
                                        .setPromptThemBackground(Prompt.ERROR)
                                        .show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            TopSnackBar.make(profileEmail, getString(R.string.change_prompt_error), TopSnackBar.LENGTH_SHORT)
                                    .setPromptThemBackground(Prompt.ERROR)
                                    .show();
                        }
                    }
                });

                break;
        }
    }

}
