/*
 * Sample screen that adds one button per prompt kind and shows a top snack bar whose message is
 * that button's own label.
 */
package com.base.utils.ui.snack.simple;

import android.view.View;

import com.base.utils.R;
import com.base.utils.base.BaseSampleActivity;
import com.base.utils.ui.snack.TopSnackBarUtil;

/**
 * TopSnackBarUtil示例：成功、警告、错误提示
 */
public class SamplePromptActivity extends BaseSampleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.sample_snack;
    }

    @Override
    public void onView() {
        // The base setup runs first, then the buttons are added.
        super.onView();
        final String[] names = {"Success", "Warning", "Warning (long)", "Error", "Error (long)"};
        for (int i = 0; i < names.length; i++) {
            // Copied into a final local so each anonymous listener keeps its own index.
            final int type = i;
            addButton(names[i], new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index order matches names: 0 is success, 1 and 2 are short and long
                    // warnings, 3 is a short error, and default covers 4, the long error.
                    switch (type) {
                        case 0:
                            TopSnackBarUtil.showSuccessShort(SamplePromptActivity.this, names[type]);
                            break;
                        case 1:
                            TopSnackBarUtil.showWarnShort(SamplePromptActivity.this, names[type]);
                            break;
                        case 2:
                            TopSnackBarUtil.showWarnLong(SamplePromptActivity.this, names[type]);
                            break;
                        case 3:
                            TopSnackBarUtil.showErrorShort(SamplePromptActivity.this, names[type]);
                            break;
                        default:
                            TopSnackBarUtil.showErrorLong(SamplePromptActivity.this, names[type]);
                            break;
                    }
                }
            });
        }
    }
}
