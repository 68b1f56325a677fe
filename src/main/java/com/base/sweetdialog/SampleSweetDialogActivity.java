package com.base.sweetdialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.base.utils.R;
import com.base.utils.base.BaseActivity;

/**
 * SweetDialogUtil示例：五种对话框
 */
public class SampleSweetDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample);
        onData();
        onView();
    }

    @Override
    public void onData() {

    }

    @Override
    public void onView() {
        ((TextView) findViewById(R.id.sample_title)).setText(R.string.sample_sweet);
        String[] names = {"Normal", "Warning", "Error", "Success", "Progress"};
        LinearLayout content = (LinearLayout) findViewById(R.id.sample_content);
        for (int i = 0; i < names.length; i++) {
            final int type = i;
            final String name = names[i];
            Button button = new Button(baseContext);
            button.setText(name);
            button.setOnClickListener(new View.OnClickListener() {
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
            content.addView(button);
        }
    }
}
