/*
 * Reads the app's own version name from the package manager, and gives an empty string when the
 * package lookup fails.
 */
package com.dratelor.xunwei.precaution.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {
    /** 清单里的 versionName */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
