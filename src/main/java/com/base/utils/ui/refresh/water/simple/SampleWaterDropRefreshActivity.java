/*
 * Sample screen for the water-drop refresh that only supplies its title string to the sample base.
 */
package com.base.utils.ui.refresh.water.simple;

import com.base.utils.base.BaseSampleActivity;
import com.base.utils.R;

/**
 * 水滴刷新示例：只显示标题
 */
public class SampleWaterDropRefreshActivity extends BaseSampleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.sample_water_drop;
    }
}
