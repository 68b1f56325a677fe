/*
 * Base fragment that keeps the Context from onAttach, a string map handed in through setMap, and
 * at most one tracked SweetAlertDialog in a field. Each toast, snack-bar and dialog helper posts
 * its work to BaseApp's main handler, so it may be called from any thread. Each dialog helper
 * first calls dismissSweetDialog and then stores and shows a new dialog. That dismissal is itself
 * posted and runs after the current task, so it closes only the dialog that was tracked before.
 * The dialog helpers do nothing if the fragment is no longer added when their task runs.
 */
package com.base.utils.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.base.sweetdialog.SweetDialogUtil;
import com.base.utils.R;
import com.base.utils.interf.OnInit;
import com.base.utils.ui.snack.TopSnackBarUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * Fragment基础类，各个展示界面都要继承该类
 */

public abstract class BaseFragment extends Fragment implements OnInit,Serializable {
    //Context
    protected Context baseContext;
    //数据集合
    protected Map<String,String> map;
    //Dialog
    protected SweetAlertDialog sweetAlertDialog;

    /**
     * Returns the same map reference that setMap stored, not a copy.
     */
    public Map<String,String> getMap() {
        return map;
    }

    public void setMap(Map<String,String> map) {
        this.map = map;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The posted toast tasks read this field when they run, not when they are posted. It is
        // null until the fragment has been attached.
        baseContext = context;
    }

    public void showToastShort(final String txt) {
        // Posting lets callers on background threads show a toast. The text is captured in the
        // final parameter.
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(baseContext,txt, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToastLong(final String txt) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(baseContext,txt, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void showSuccessShort(final String txt) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // getActivity() is evaluated when the task runs, not at call time. Unlike the
                // dialog helpers, the snack-bar helpers make no isAdded check.
                TopSnackBarUtil.showSuccessShort(getActivity(),txt);
            }
        });
    }

    public void showWarnLong(final String txt) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                TopSnackBarUtil.showWarnLong(getActivity(),txt);
            }
        });
    }

    public void showWarnShort(final String txt) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                TopSnackBarUtil.showWarnShort(getActivity(),txt);
            }
        });
    }

    public void showErrorShort(final String txt) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                TopSnackBarUtil.showErrorShort(getActivity(),txt);
            }
        });
    }

    public void showErrorLong(final String txt) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                TopSnackBarUtil.showErrorLong(getActivity(),txt);
            }
        });
    }

    /**
     * The confirm button runs the caller's listener. The cancel button gets a null listener and
     * the content text is cleared.
     */
    public void showSweetWarnDialog(final String title, final SweetAlertDialog.OnSweetClickListener confirmListener) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // A fragment that was detached before this task runs has no window to show a
                // dialog in, and getString would throw: nothing is shown.
                if (!isAdded()) {
                    return;
                }
                // This posts the dismissal of the dialog tracked so far. When that task runs, the
                // field already holds the dialog created below, so the new dialog stays open and
                // tracked.
                dismissSweetDialog();
                sweetAlertDialog = SweetDialogUtil.getWarningDialog(baseContext);
                sweetAlertDialog.setTitleText(title)
                        .setContentText(null)
                        .setCancelText(getString(R.string.resource_public_cancel))
                        .setCancelClickListener(null)
                        .setConfirmText(getString(R.string.resource_public_confirm))
                        .setConfirmClickListener(confirmListener)
                        .show();
            }
        });
    }

    public void showSweetProgressDialog(final String title) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                dismissSweetDialog();
                // No button is set, so this dialog stays open until dismissSweetDialog runs or
                // another show method replaces it.
                sweetAlertDialog = SweetDialogUtil.getProgressDialog(baseContext);
                sweetAlertDialog.setTitleText(title)
                        .setContentText(null)
                        .show();
            }
        });
    }

    public void showSweetErrorDialog(final String content) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                dismissSweetDialog();
                sweetAlertDialog = SweetDialogUtil.getErrorDialog(baseContext);
                // The confirm button closes the dialog that was clicked. The field keeps its
                // reference until the next show or dismissSweetDialog call.
                sweetAlertDialog.setTitleText(null)
                        .setContentText(content)
                        .setConfirmText(getString(R.string.resource_public_know))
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

    public void showSweetSuccessDialog(final String title) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                dismissSweetDialog();
                sweetAlertDialog = SweetDialogUtil.getSuccessDialog(baseContext);
                // Same flow as showSweetErrorDialog, except the text goes into the title and the
                // button is labelled with resource_public_ok.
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
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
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
                // One second after showing, this dismisses the dialog shown here, unless another
                // dialog has replaced it in the field.
                final SweetAlertDialog shown = sweetAlertDialog;
                // The 1000 ms delay is measured from this task, which is after show() has been
                // called.
                BaseApp.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (sweetAlertDialog == shown) {
                            dismissSweetDialog();
                        }
                    }
                },1000);
            }
        });
    }

    /**
     * May be called from any thread. The dismissal always happens on the main handler.
     */
    public void dismissSweetDialog() {
        // The outer check avoids posting when no dialog is tracked. The dialog is taken now,
        // because a show method replaces the field before the posted task runs, and that new
        // dialog must stay.
        if(sweetAlertDialog != null){
            final SweetAlertDialog dialog = sweetAlertDialog;
            BaseApp.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    dialog.dismissWithAnimation();
                    // Example: showing A and then B. B's task calls dismissSweetDialog, which
                    // captures A, and then sets the field to B. The posted task dismisses A, finds
                    // the field holding B rather than A, and leaves B tracked.
                    if(sweetAlertDialog == dialog) {
                        sweetAlertDialog = null;
                    }
                }
            });
        }
    }
}
