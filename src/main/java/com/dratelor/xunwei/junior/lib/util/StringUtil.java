/*
 * A null-or-empty check for strings.
 */
package com.dratelor.xunwei.junior.lib.util;

public class StringUtil {
    /** null 或空串 */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
