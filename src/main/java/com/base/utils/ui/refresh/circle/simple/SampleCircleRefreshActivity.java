/*
 * Sample screen for the circle refresh that only supplies its title string to the sample base.
 */
package com.base.utils.ui.refresh.circle.simple;

import com.base.utils.base.BaseSampleActivity;
import com.base.utils.R;

/**
 * 圆形刷新示例：只显示标题
 */
public class SampleCircleRefreshActivity extends BaseSampleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.sample_circle_refresh;
    }
}
