/*
 * Reports Wi-Fi only when an active network exists, is connected and is of TYPE_WIFI; a missing
 * ConnectivityManager or no active network gives false.
 */
package com.dratelor.xunwei.precaution.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

    /** 当前连着的网络是否为 Wi-Fi */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
