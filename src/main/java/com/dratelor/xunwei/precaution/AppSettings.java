/*
 * Holds one mutable main-color resource id behind a getter and setter.
 */
package com.dratelor.xunwei.precaution;

/**
 * Basic settings
 */
public class AppSettings {

    /**
     * Stays 0 until set.
     */
    private int mMainColorResId;

    public int getMainColorResId() {
        return mMainColorResId;
    }

    public void setMainColorResId(int mainColorResId) {
        mMainColorResId = mainColorResId;
    }
}
