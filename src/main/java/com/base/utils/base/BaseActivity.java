/*
 * Base activity that stores itself as baseContext and tracks at most one SweetAlertDialog in a
 * field. Every display method posts its work to BaseApp's main-thread Handler, so callers may use
 * it from any thread. Showing a dialog first dismisses the tracked one and then replaces the
 * field. Posted runnables run in order, so a delayed close acts on whichever dialog the field
 * holds when it fires.
 */
package com.base.utils.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.base.sweetdialog.SweetDialogUtil;
import com.base.utils.R;
import com.base.utils.interf.OnInit;
import com.base.utils.ui.snack.TopSnackBarUtil;

/**
 * Activity基础类，各个展示界面都要继承该类
 */
public abstract class BaseActivity extends AppCompatActivity implements OnInit {
    //Context
    protected Context baseContext;
    //Dialog
    protected SweetAlertDialog sweetAlertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any subclass code runs, because the dialog builders and
        // BaseSampleActivity.addButton use it.
        baseContext = this;
    }

    // 以下方法与BaseFragment中的同名方法相同：都投递到主线程执行

    public void showSuccessShort(final String txt) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                TopSnackBarUtil.showSuccessShort(BaseActivity.this, txt);
            }
        });
    }

    public void showSweetErrorDialog(final String content) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The old dialog is captured now and closed by a later posted runnable, so
                // replacing the field on the next line is not undone.
                dismissSweetDialog();
                sweetAlertDialog = SweetDialogUtil.getErrorDialog(baseContext);
                // Error dialogs carry no title text, only the content and a single confirm button.
                sweetAlertDialog.setTitleText(null)
                        .setContentText(content)
                        .setConfirmText(getString(R.string.resource_public_know))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // This parameter shadows the field, so the click closes the dialog
                                // that was clicked, not whatever the field holds at that moment.
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });
    }

    public void showSweetSuccessDialog(final String title) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                dismissSweetDialog();
                sweetAlertDialog = SweetDialogUtil.getSuccessDialog(baseContext);
                sweetAlertDialog.setTitleText(title)
                        .setConfirmText(getString(R.string.resource_public_ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });
    }

    public void showSweetSuccessDialogAndDelayClose(final String title) {
        // The show is posted first and the close is posted one second later on the same Handler,
        // so the close never runs before the dialog appears.
        showSweetSuccessDialog(title);
        // 显示一秒后关闭此时字段所持有的对话框
        BaseApp.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissSweetDialog();
            }
        }, 1000);
    }

    public void dismissSweetDialog() {
        if (sweetAlertDialog != null) {
            // 先取出当前对话框：随后的show方法会替换该字段，新的对话框不能被关闭
            final SweetAlertDialog dialog = sweetAlertDialog;
            BaseApp.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    dialog.dismissWithAnimation();
                    // Clears the field only if no newer dialog has replaced it; for example, an
                    // error dialog followed quickly by a success dialog leaves the success dialog
                    // tracked.
                    if (sweetAlertDialog == dialog) {
                        sweetAlertDialog = null;
                    }
                }
            });
        }
    }
}
