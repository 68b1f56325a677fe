/*
 * Gates every screen that extends it behind a network check, a device-time check and a server-side
 * update check, each run from onResume. When the network is down it shows a settings prompt and
 * stops. Otherwise it asks SettingTimeUtil to verify the local clock, queries the global flag
 * records, and looks for a newer APK. If one is found, the user confirms, the APK downloads into
 * the client APK directory with a progress dialog, and it is handed to the installer. The dialog
 * fields are shared between these callbacks, and downloadDialog also acts as the "download in
 * progress" marker.
 */
package com.frame.base.sample;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;
import cn.bmob.v3.listener.FindListener;

import com.base.baas.helper.FrameBaasHelperGlobal;
import com.base.baas.helper.FrameBaasHelperVersion;
import com.base.baas.model.FrameApkFile;
import com.base.baas.model.FrameGlobal;
import com.base.utils.base.BaseActivity;
import com.base.utils.tools.android.ActivityUtil;
import com.base.utils.tools.android.IntentUtil;
import com.base.utils.tools.android.LogUtil;
import com.base.utils.tools.android.NetworkUtil;
import com.base.utils.tools.android.SettingTimeUtil;
import com.base.utils.tools.android.version.VersionUpdateUtil;
import com.base.utils.tools.java.FileUtil;
import com.base.utils.ui.dialog.DialogUtil;
import com.selvonix.framebase.R;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Abstract base for screens that should re-run the network, clock and version checks whenever they
 * come to the foreground.
 */
public abstract class FrameBaseActivity extends BaseActivity {

    /**
     * Holds whichever network or clock prompt was created last; each new prompt overwrites it, so
     * onDestroy can dismiss only the latest one.
     */
    private AlertDialog alertDialog;
    /**
     * Non-null only while the download progress dialog exists. checkNetwork reads it to avoid
     * starting a second version query during a download.
     */
    private AlertDialog downloadDialog = null;
    /**
     * Set when the progress layout is inflated and stays null before that, which is why
     * updateProgress checks it.
     */
    private SeekBar downloadProgressBar;
    private TextView downloadProgressText;

    /**
     * Marks the app as foreground and re-runs every check on each resume. Coming back from the
     * Wi-Fi, roaming or date settings screens therefore re-evaluates the state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtil.setAppIsBackground(baseContext, false);
        checkNetwork();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the stored prompt so a dialog is not left attached to a destroyed activity
        // window.
        super.onDestroy();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * The offline branch returns early. The online branch starts the clock check asynchronously
     * and then falls through to the global query and the version check without waiting for the
     * clock result.
     */
    protected void checkNetwork() {
        // 判断网络状态
        if (!NetworkUtil.isNetworkAvailable(baseContext)) {
            // A non-cancelable offline prompt whose two buttons open roaming or Wi-Fi settings.
            // Either choice leaves the activity, and the next onResume repeats this check.
            alertDialog = DialogUtil.getDialog(baseContext)
                    .setCancelable(false)
                    .setTitle(getString(R.string.resource_prompt_dialog_network_is_no_connected_title))
                    .setPositiveButton(
                            getString(R.string.resource_prompt_dialog_network_is_no_connected_roaming_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    IntentUtil.goRoamingSettings(baseContext);
                                }
                            })
                    .setNegativeButton(getString(R.string.resource_prompt_dialog_network_is_no_connected_wifi_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    IntentUtil.goWiFiSettings(baseContext);
                                }
                            })
                    .setMessage(getString(R.string.resource_prompt_dialog_network_is_no_connected_connect))
                    .create();
            alertDialog.show();
            // 没有网络时不查询后台，回到页面时onResume会再检查
            return;
        } else {
            // 判断本地是否通过上网校正时区时间
            SettingTimeUtil.adjustLocalTime(this, new SettingTimeUtil.OnAdjustLocalTimeListener() {

                @Override
                public void done(boolean success, final String timeZone, final String systemTime) {
                    if (!success) {
                        // The dialog is posted with runOnUiThread, so it can be shown no matter
                        // which thread delivers the done callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                alertDialog = DialogUtil.getDialog(baseContext)
                                        .setCancelable(false)
                                        .setTitle(getString(R.string.frame_prompt_dialog_system_setting_date_time_not_valid_title))
                                        .setPositiveButton(
                                                getString(R.string.frame_prompt_dialog_system_setting_date_time_not_valid_confirm),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        IntentUtil.goDateSettings(baseContext);
                                                    }
                                                })
                                        .setMessage(timeZone + "\n" + systemTime)
                                        .create();
                                alertDialog.show();
                            }
                        });
                    }
                }

                // Unlike the other prompts this one can be cancelled. Its title is the callback
                // name and its body is the exception message.
                @Override
                public void onGetInternetTimeException(Exception e) {
                    alertDialog = DialogUtil.getDialog(baseContext)
                            .setCancelable(true)
                            .setTitle("onGetInternetTimeException")
                            .setMessage(e.getMessage())
                            .create();
                    alertDialog.show();
                }
            });
        }

        // Runs on every online resume. A non-empty result only shows a short toast with the record
        // count, an empty or null list shows nothing, and an error shows an error dialog.
        FrameBaasHelperGlobal.query(new FindListener<FrameGlobal>() {

            @Override
            public void done(List<FrameGlobal> list, BmobException e) {
                if (null == e) {
                    if (null != list && !list.isEmpty()) {
                        showSuccessShort("哪些功能要更新：" + list.size());
                    }
                } else {
                    showSweetErrorDialog("查询全局：" + e.getMessage());
                }
            }
        });

        // Skipped while a download is running, so resuming mid-download does not prompt for the
        // same update again.
        if (null == downloadDialog) {
            checkNewVersion();
        }
    }


    /**
     * On Wi-Fi the download starts at once. On mobile data the user is asked first. With no
     * connection at all the prompt is shown again and checkNetwork raises the offline dialog.
     * Cancelling finishes every activity through ActivityUtil, not just this dialog.
     */
    private void showConfirmPromptDialog(final FrameApkFile apkFile) {
        DialogUtil.getDialog(baseContext)
                .setTitle(getString(R.string.client_title_dialog_download_new_version_hint))
                .setMessage(getString(R.string.client_title_dialog_download_new_version_name)
                        + "\t" + apkFile.getVersionName() + "\n"
                        + getString(R.string.client_title_dialog_download_new_version_size)
                        + "\t" + apkFile.getApkSize() + "\n"
                        + getString(R.string.client_title_dialog_download_new_version_description)
                        + "\t" + apkFile.getApkUpdateDescription())
                .setCancelable(false)
                .setPositiveButton(R.string.resource_public_upgrade_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (NetworkUtil.isWifiConnected(baseContext)) {
                            startDownloadNewVersion(apkFile.getApkFile());
                        } else if (NetworkUtil.isMobileConnected(baseContext)) {
                            DialogUtil.getDialog(baseContext)
                                    .setTitle(getString(R.string.client_title_dialog_download_new_version_is_mobile_connected))
                                    .setCancelable(false)
                                    .setMessage(getString(R.string.client_content_dialog_download_new_version_is_mobile_connected))
                                    .setPositiveButton(R.string.resource_public_upgrade_now, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            startDownloadNewVersion(apkFile.getApkFile());
                                        }
                                    })
                                    .setNegativeButton(R.string.resource_prompt_dialog_network_is_no_connected_wifi_confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            IntentUtil.goWiFiSettings(baseContext);
                                            // After sending the user to Wi-Fi settings, this
                                            // re-queries the server so the update prompt comes
                                            // back.
                                            checkNewVersion();
                                        }
                                    })
                                    .create()
                                    .show();
                        } else {
                            // Re-opens this same prompt with the same file, then calls
                            // checkNetwork, which shows the offline dialog on top of it.
                            showConfirmPromptDialog(apkFile);
                            checkNetwork();
                        }
                    }
                })
                .setNegativeButton(R.string.resource_public_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityUtil.finishAllActivity();
                    }
                })
                .create()
                .show();
    }

    /**
     * Finds the highest version code among the server records and prompts only if it exceeds the
     * installed one. An empty or null list does nothing.
     */
    private void checkNewVersion() {
        FrameBaasHelperVersion.baasQueryApk(new FindListener<FrameApkFile>() {

            @Override
            public void done(List<FrameApkFile> list, BmobException e) {
                if (null == e) {
                    if (null != list && !list.isEmpty()) {
                        FrameApkFile apk;
                        if (list.size() == 1) {
                            apk = list.get(0);
                        } else {
                            // The comparator sorts ascending by version code, so the last element
                            // is the newest. For example, codes 3, 7, 5 become 3, 5, 7 and record
                            // 7 is chosen.
                            Collections.sort(list, new Comparator<FrameApkFile>() {

                                @Override
                                public int compare(FrameApkFile apk1, FrameApkFile apk2) {
                                    if (apk1.getVersionCode() > apk2.getVersionCode()) {
                                        return 1;
                                    } else if (apk1.getVersionCode() < apk2.getVersionCode()) {
                                        return -1;
                                    }
                                    return 0;// 相等为0
                                }
                            });
                            apk = list.get(list.size() - 1);
                        }

                        // Continuing the example, record 7 is offered only when the installed
                        // version code is 6 or lower. Equal or older versions are ignored.
                        if (apk.getVersionCode() > VersionUpdateUtil.getVersionCode(baseContext)) {
                            showConfirmPromptDialog(apk);
                        }
                    }
                } else {
                    showSweetErrorDialog("查询版本：" + e.getMessage());
                }
            }
        });
    }

    /**
     * The progress dialog is requested before the download starts. The file is always written as
     * newVersion.apk, so each download replaces the previous one.
     */
    private void startDownloadNewVersion(BmobFile bmobFile) {
        showDownloadApkProgressDialog();
        FrameBaasHelperVersion.downloadApk(new File(FileUtil.getClientApkFileDir(), "newVersion.apk"), bmobFile, new DownloadFileListener() {
            @Override
            public void done(String url, BmobException e) {
                if (null == e) {
                    LogUtil.w(FrameBaseActivity.class, "success:" + url);
                    // On success the order is: dismiss the progress dialog, finish all activities,
                    // then pass the url the listener returned to the installer.
                    dismissDownloadApkProgressDialog();
                    ActivityUtil.finishAllActivity();
                    IntentUtil.installApk(baseContext, url);
                } else {
                    // Dismissing also clears downloadDialog, so after a failure the next
                    // checkNetwork runs the version query again.
                    dismissDownloadApkProgressDialog();
                    showSweetErrorDialog("下载版本：" + e.getMessage());
                }
            }

            @Override
            public void onProgress(Integer value, long l) {
                // Only the first argument is used as the progress value; the long argument is
                // ignored.
                updateProgress(value);
            }
        });
    }

    /**
     * Builds the dialog on the UI thread, and only when none exists. Because downloadDialog is
     * assigned inside the posted runnable, it becomes non-null only once that runnable has run.
     */
    private void showDownloadApkProgressDialog() {
        if (null == downloadDialog) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    View view = LayoutInflater.from(baseContext).inflate(R.layout.dialog_download_apk, null);
                    downloadProgressBar = (SeekBar) view.findViewById(R.id.download_apk_progress_bar);
                    // Consuming every touch makes the SeekBar display-only, so the user cannot
                    // drag the progress.
                    downloadProgressBar.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    downloadProgressText = (TextView) view.findViewById(R.id.download_apk_progress_text);
                    downloadDialog = DialogUtil.getDialog(baseContext).setView(view).setCancelable(false).create();
                    downloadDialog.show();
                }
            });
        }
    }

    /**
     * Posts each progress value to the UI thread. The null checks cover values that arrive before
     * the dialog runnable has inflated the views.
     */
    private void updateProgress(final Integer value) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (null != downloadProgressBar) {
                    downloadProgressBar.setProgress(value);
                }
                if (null != downloadProgressText) {
                    // A value of 42 is shown as "42%".
                    downloadProgressText.setText(String.valueOf(String.valueOf(value) + "%"));
                }
            }
        });
    }

    /**
     * Resetting the field to null is what lets a later download create a fresh dialog and lets
     * checkNetwork query versions again.
     */
    private void dismissDownloadApkProgressDialog() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (null != downloadDialog) {
                    downloadDialog.dismiss();
                    downloadDialog = null;
                }
            }
        });
    }
}
