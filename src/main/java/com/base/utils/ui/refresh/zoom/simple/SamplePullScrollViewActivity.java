/*
 * Sample screen for the pull-to-zoom view that only supplies its title string to the sample base.
 */
package com.base.utils.ui.refresh.zoom.simple;

import com.base.utils.base.BaseSampleActivity;
import com.base.utils.R;

/**
 * 下拉缩放示例：只显示标题
 */
public class SamplePullScrollViewActivity extends BaseSampleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.sample_zoom;
    }
}
