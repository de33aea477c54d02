/*
 * Checks whether a string is an 11-digit mainland mobile number; null and empty strings are
 * rejected before the pattern is tried.
 */
package com.dratelor.xunwei.precaution.util;

import android.text.TextUtils;

public class TelUtil {
    /**
     * 11 位手机号，1 开头，第二位 3-9
     */
    public static boolean isMobileNum(String tel) {
        return !TextUtils.isEmpty(tel) && tel.matches("1[3-9]\\d{9}");
    }
}
