/*
 * Checks email format with a regex; null gives false.
 */
package com.base.utils.tools.android;

import java.util.regex.Pattern;

/**
 * 输入校验工具类
 */
public class VerifyUtil {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isValidEmailAddress(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
