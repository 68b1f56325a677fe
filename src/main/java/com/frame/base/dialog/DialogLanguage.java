/*
 * Shows a list dialog of the language codes from a string-array resource, each labelled in its own
 * language. On selection it applies that language, reopens the given activity and finishes the
 * current one.
 */
package com.frame.base.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.base.utils.tools.android.LanguageUtil;
import com.base.utils.ui.dialog.DialogUtil;
import com.selvonix.framebase.R;

import java.util.Locale;

/**
 * 切换语言：列出资源中的语言，选中后应用并保存，再以该语言重新打开指定界面
 */
public class DialogLanguage {

    /**
     * @param activity 当前界面，切换后结束
     * @param cls      切换后重新打开的界面
     * @param extras   重新打开时带上的参数，可为null
     */
    public static void switchLanguage(final Activity activity, final Class<? extends Activity> cls, final Bundle extras) {
        final String[] languages = activity.getResources().getStringArray(R.array.frame_languages);
        String[] names = new String[languages.length];
        for (int i = 0; i < languages.length; i++) {
            Locale locale = new Locale(languages[i]);
            // Each name is rendered in its own locale; for example, the code "fr" reads
            // "français".
            names[i] = locale.getDisplayLanguage(locale);
        }
        DialogUtil.getDialog(activity)
                .setTitle(R.string.frame_switch_language)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which is the same index as the list labels, because names was filled in
                        // languages order.
                        LanguageUtil.switchAppLanguage(activity, languages[which]);
                        Intent intent = new Intent(activity, cls);
                        if (extras != null) {
                            intent.putExtras(extras);
                        }
                        // Reopening the screen is what makes it load its strings in the chosen
                        // language.
                        activity.startActivity(intent);
                        activity.finish();
                    }
                })
                .create()
                .show();
    }
}
