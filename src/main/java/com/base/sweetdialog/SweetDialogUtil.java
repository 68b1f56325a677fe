/*
 * Factory with one method per fixed dialog type that builds a new SweetAlertDialog on every call
 * and caches nothing, so callers set texts and listeners and call show() themselves; BaseActivity
 * uses the error and success kinds.
 */
package com.base.sweetdialog;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * SweetAlertDialog工厂，每次返回一个新的对应类型的对话框
 */
public class SweetDialogUtil {
    public static SweetAlertDialog getNormalDialog(Context context) {
        return new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
    }

    public static SweetAlertDialog getWarningDialog(Context context) {
        return new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
    }

    public static SweetAlertDialog getErrorDialog(Context context) {
        return new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
    }

    public static SweetAlertDialog getSuccessDialog(Context context) {
        return new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
    }

    public static SweetAlertDialog getProgressDialog(Context context) {
        return new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
    }
}
