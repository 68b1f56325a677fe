/*
 * Supplies only the title resource; everything else about the screen comes from
 * BaseSampleActivity.
 */
package com.selvonix.mimc;

import com.base.utils.base.BaseSampleActivity;
import com.selvonix.framebase.R;

/**
 * 小米即时通讯示例：只显示标题
 */
public class MIMCSampleActivity extends BaseSampleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.sample_mimc;
    }
}
