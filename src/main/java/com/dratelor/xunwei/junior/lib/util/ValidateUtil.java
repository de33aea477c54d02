/*
 * Checks whether a string looks like a mobile number by matching the whole string against a fixed
 * digit pattern.
 */
package com.dratelor.xunwei.junior.lib.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtil {
    public static boolean isValidMobile(String mobileNo) {
        if (TextUtils.isEmpty(mobileNo)) {
            return false;
        }
        // 11 digits starting with 1
        Pattern pattern = Pattern.compile("1\\d{10}");
        Matcher matcher = pattern.matcher(mobileNo);
        return matcher.matches();
    }

    /**
     * Prints false, since "1234" has only four digits.
     */
    public static void main(String[] args) {
        System.out.println(isValidMobile("1234"));
    }
}
