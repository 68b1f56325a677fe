/*
 * Sample screen that only sets the title of the shared layout to its string and adds no buttons.
 */
package com.base.resource.sample;

import com.base.utils.base.BaseSampleActivity;
import com.base.utils.R;

/**
 * 控件样式示例：只显示标题
 */
public class WidgetStyleActivity extends BaseSampleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.sample_widget_style;
    }
}
