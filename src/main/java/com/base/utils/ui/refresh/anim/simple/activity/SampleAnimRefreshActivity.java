package com.base.utils.ui.refresh.anim.simple.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.base.utils.base.BaseActivity;
import com.base.utils.R;

/**
 * 动画刷新示例：只显示标题
 */
public class SampleAnimRefreshActivity extends BaseActivity {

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
        ((TextView) findViewById(R.id.sample_title)).setText(R.string.sample_anim_refresh);
    }
}
