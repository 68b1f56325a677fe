/*
 * Formats numbers as fixed text with Locale.US, so the decimal point is always a dot whatever the
 * device language.
 */
package com.base.utils.tools.java;

import java.util.Locale;

/**
 * 数字格式化
 */
public class NumberUtil {
    /**
     * 保留两位小数，如12.345为"12.35"
     */
    public static String formatDouble(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * 两位数字，如7为"07"
     */
    public static String formatInt00(int value) {
        // Two is only a minimum width, so 123 stays "123".
        return String.format(Locale.US, "%02d", value);
    }
}
