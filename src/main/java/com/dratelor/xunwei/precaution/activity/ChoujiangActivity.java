/*
 * Screen that supplies only its title, R.string.抽奖, to TitleOnlyActivity.
 */
package com.dratelor.xunwei.precaution.activity;

import com.dratelor.xunwei.precaution.R;

/**
 * 抽奖
 */
public class ChoujiangActivity extends TitleOnlyActivity {

    @Override
    protected int getTitleRes() {
        return R.string.抽奖;
    }
}
