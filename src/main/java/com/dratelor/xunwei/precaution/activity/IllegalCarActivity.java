/*
 * Title-only screen: TitleOnlyActivity builds the bar and back button, and this class supplies the
 * motor_vehicle_illegal_inquiry title.
 */
package com.dratelor.xunwei.precaution.activity;

import com.dratelor.xunwei.precaution.R;

/**
 * 机动车违章查询
 */
public class IllegalCarActivity extends TitleOnlyActivity {

    @Override
    protected int getTitleRes() {
        return R.string.motor_vehicle_illegal_inquiry;
    }
}
