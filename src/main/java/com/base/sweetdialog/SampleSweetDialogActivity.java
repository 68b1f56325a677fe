/*
 * Sample screen with one button per SweetAlertDialog type from SweetDialogUtil; each click builds
 * a new dialog, titles it with the button's label and shows it.
 */
package com.base.sweetdialog;

import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.base.utils.R;
import com.base.utils.base.BaseSampleActivity;

/**
 * SweetDialogUtil示例：五种对话框
 */
public class SampleSweetDialogActivity extends BaseSampleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.sample_sweet;
    }

    @Override
    public void onView() {
        super.onView();
        // The order of this array must match the switch below: indexes 0 to 3 pick normal,
        // warning, error and success, and any other index, here 4, falls to the progress dialog.
        String[] names = {"Normal", "Warning", "Error", "Success", "Progress"};
        for (int i = 0; i < names.length; i++) {
            // The listener captures final copies of the loop index and label, so each button keeps
            // its own pair; for example, the third button always builds an error dialog titled
            // "Error".
            final int type = i;
            final String name = names[i];
            addButton(name, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SweetAlertDialog dialog;
                    switch (type) {
                        case 0:
                            dialog = SweetDialogUtil.getNormalDialog(baseContext);
                            break;
                        case 1:
                            dialog = SweetDialogUtil.getWarningDialog(baseContext);
                            break;
                        case 2:
                            dialog = SweetDialogUtil.getErrorDialog(baseContext);
                            break;
                        case 3:
                            dialog = SweetDialogUtil.getSuccessDialog(baseContext);
                            break;
                        default:
                            dialog = SweetDialogUtil.getProgressDialog(baseContext);
                            break;
                    }
                    dialog.setTitleText(name).show();
                }
            });
        }
    }
}
