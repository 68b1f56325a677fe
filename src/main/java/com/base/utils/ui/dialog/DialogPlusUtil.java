/*
 * Wraps a view into a centered DialogPlus builder. Callers can add further options before building
 * and showing the dialog.
 */
package com.base.utils.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * DialogPlus工具类
 */
public class DialogPlusUtil {
    /**
     * 以view为内容、居中显示的DialogPlus构建器
     */
    public static DialogPlusBuilder getDialogPlus(Context context, View view) {
        return DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(view))
                .setGravity(Gravity.CENTER);
    }
}
