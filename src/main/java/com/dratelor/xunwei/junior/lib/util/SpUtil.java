/*
 * Singleton over one private SharedPreferences file named "sp". init must run before getSp, which
 * returns null until then.
 */
package com.dratelor.xunwei.junior.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，应用启动时 init
 */
public class SpUtil {
    private static SpUtil sInstance;
    private final SharedPreferences mSp;

    private SpUtil(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        mSp = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context is stored, so the singleton holds no Activity. Calling init
        // again replaces the instance.
        sInstance = new SpUtil(context.getApplicationContext());
    }

    public static SpUtil getSp() {
        return sInstance;
    }

    public String read(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public boolean read(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public void write(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after a write sees the new value.
        mSp.edit().putString(key, value).apply();
    }

    public void write(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        mSp.edit().remove(key).apply();
    }
}
