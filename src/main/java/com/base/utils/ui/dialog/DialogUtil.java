/*
 * Creates a plain support-library AlertDialog builder for the given context, which callers
 * configure and show.
 */
package com.base.utils.ui.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * 对话框工具类
 */
public class DialogUtil {
    public static AlertDialog.Builder getDialog(Context context) {
        return new AlertDialog.Builder(context);
    }
}
