/*
 * Screen that shows only a title bar, titled with the 平安翼便利 string, and a back button.
 */
package com.dratelor.xunwei.precaution.activity;

import com.dratelor.xunwei.precaution.R;

/**
 * 平安翼便利
 */
public class DianXiaoErActivity extends TitleOnlyActivity {

    @Override
    protected int getTitleRes() {
        return R.string.平安翼便利;
    }
}
