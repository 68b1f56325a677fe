/*
 * Sample screen for the date and time picker that only supplies its title string to the shared
 * sample base.
 */
package com.base.utils.ui.datetime.picker.simple;

import com.base.utils.base.BaseSampleActivity;
import com.base.utils.R;

/**
 * 日期时间选择示例：只显示标题
 */
public class SampleDateTimeActivity extends BaseSampleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.sample_date_time_picker;
    }
}
