/*
 * Thin wrappers over android.util.Log. Debug messages use one fixed tag; errors use the caller's
 * tag and include the stack trace.
 */
package com.dratelor.xunwei.junior.lib.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "precaution";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String tag, Exception e) {
        Log.e(tag, e.getMessage(), e);
    }
}
