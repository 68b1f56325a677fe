package com.base.utils.ui.refresh.circle.simple;

import android.os.Bundle;
import android.widget.TextView;

import com.base.utils.base.BaseActivity;
import com.base.utils.R;

/**
 * 圆形刷新示例：只显示标题
 */
public class SampleCircleRefreshActivity extends BaseActivity {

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
        ((TextView) findViewById(R.id.sample_title)).setText(R.string.sample_circle_refresh);
    }
}
