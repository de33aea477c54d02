/*
 * Title-only screen whose bar shows the 商城 string and a back button that finishes it.
 */
package com.dratelor.xunwei.precaution.activity;

import com.dratelor.xunwei.precaution.R;

/**
 * 商城（宫格的“积分兑换”也打开这里）
 */
public class RewardActivity extends TitleOnlyActivity {

    @Override
    protected int getTitleRes() {
        return R.string.商城;
    }
}
