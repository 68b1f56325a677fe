/*
 * Sample screen for the wave view that only supplies its title string to the sample base.
 */
package com.base.utils.ui.wave.simple;

import com.base.utils.base.BaseSampleActivity;
import com.base.utils.R;

/**
 * 波浪示例：只显示标题
 */
public class SampleWaveViewActivity extends BaseSampleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.sample_wave;
    }
}
