/*
 * Kinds of prompt shown by the top snack bar. Each carries the color resource id that TopSnackBar
 * resolves for its background.
 */
package com.base.utils.ui.snack;

import com.base.utils.R;

/**
 * 提示类型，每种类型对应一个背景颜色资源
 */
public enum Prompt {
    SUCCESS(R.color.prompt_success),
    WARNING(R.color.prompt_warning),
    ERROR(R.color.prompt_error);

    private final int backgroundColor;

    Prompt(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
