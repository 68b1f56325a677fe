package com.base.utils.ui.snack.simple;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.utils.R;
import com.base.utils.base.BaseActivity;
import com.base.utils.ui.snack.TopSnackBarUtil;

/**
 * TopSnackBarUtil示例：成功、警告、错误提示
 */
public class SamplePromptActivity extends BaseActivity {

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
        ((TextView) findViewById(R.id.sample_title)).setText(R.string.sample_snack);
        final String[] names = {"Success", "Warning", "Warning (long)", "Error", "Error (long)"};
        LinearLayout content = (LinearLayout) findViewById(R.id.sample_content);
        for (int i = 0; i < names.length; i++) {
            final int type = i;
            Button button = new Button(baseContext);
            button.setText(names[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (type) {
                        case 0:
                            TopSnackBarUtil.showSuccessShort(SamplePromptActivity.this, names[type]);
                            break;
                        case 1:
                            TopSnackBarUtil.showWarnShort(SamplePromptActivity.this, names[type]);
                            break;
                        case 2:
                            TopSnackBarUtil.showWarnLong(SamplePromptActivity.this, names[type]);
                            break;
                        case 3:
                            TopSnackBarUtil.showErrorShort(SamplePromptActivity.this, names[type]);
                            break;
                        default:
                            TopSnackBarUtil.showErrorLong(SamplePromptActivity.this, names[type]);
                            break;
                    }
                }
            });
            content.addView(button);
        }
    }
}
