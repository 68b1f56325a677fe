/*
 * Base for sample screens: onCreate installs the shared layout and then runs onData and onView in
 * that order. onView fills the title from getTitleRes(), and addButton appends buttons to the
 * content list in the order of the calls.
 */
package com.base.utils.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.utils.R;

/**
 * 示例界面基础类：各示例共用一个布局，显示标题，示例的按钮依次加在标题下方
 */
public abstract class BaseSampleActivity extends BaseActivity {

    protected abstract int getTitleRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before onView, which looks up views in this layout.
        setContentView(R.layout.activity_sample);
        onData();
        onView();
    }

    @Override
    public void onData() {

    }

    @Override
    public void onView() {
        ((TextView) findViewById(R.id.sample_title)).setText(getTitleRes());
    }

    protected void addButton(String text, View.OnClickListener listener) {
        Button button = new Button(baseContext);
        button.setText(text);
        button.setOnClickListener(listener);
        ((LinearLayout) findViewById(R.id.sample_content)).addView(button);
    }
}
