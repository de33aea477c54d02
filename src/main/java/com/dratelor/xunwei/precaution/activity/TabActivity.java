package com.dratelor.xunwei.precaution.activity;

import com.dratelor.xunwei.precaution.BaseActivity;

/**
 * 带标签页（Indicator + ViewPager）的界面
 */
public abstract class TabActivity extends BaseActivity {

    /**
     * 标签页界面的标识
     */
    public abstract String getTabTag();
}
