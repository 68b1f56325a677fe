/*
 * One-call helpers that pair a duration with a prompt color and show a top snack bar on an
 * activity. Each goes through show, which starts from the window's decor view so that make can
 * find the content frame.
 */
package com.base.utils.ui.snack;

import android.app.Activity;

/**
 * 在Activity顶部显示成功、警告、错误提示
 */
public class TopSnackBarUtil {
    public static void showSuccessShort(Activity activity, String txt) {
        show(activity, txt, TopSnackBar.LENGTH_SHORT, Prompt.SUCCESS);
    }

    public static void showWarnShort(Activity activity, String txt) {
        show(activity, txt, TopSnackBar.LENGTH_SHORT, Prompt.WARNING);
    }

    public static void showWarnLong(Activity activity, String txt) {
        show(activity, txt, TopSnackBar.LENGTH_LONG, Prompt.WARNING);
    }

    public static void showErrorShort(Activity activity, String txt) {
        show(activity, txt, TopSnackBar.LENGTH_SHORT, Prompt.ERROR);
    }

    public static void showErrorLong(Activity activity, String txt) {
        show(activity, txt, TopSnackBar.LENGTH_LONG, Prompt.ERROR);
    }

    private static void show(Activity activity, String txt, int duration, Prompt prompt) {
        TopSnackBar.make(activity.getWindow().getDecorView(), txt, duration).setPromptThemBackground(prompt).show();
    }
}
