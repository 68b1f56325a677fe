/*
 * Sample screen for the animated refresh that only supplies its title string resource to the
 * sample base.
 */
package com.base.utils.ui.refresh.anim.simple.activity;

import com.base.utils.base.BaseSampleActivity;
import com.base.utils.R;

/**
 * 动画刷新示例：只显示标题
 */
public class SampleAnimRefreshActivity extends BaseSampleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.sample_anim_refresh;
    }
}
