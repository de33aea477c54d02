/*
 * Title-only screen whose bar shows the office_hall string and a back button.
 */
package com.dratelor.xunwei.precaution.activity;

import com.dratelor.xunwei.precaution.R;

/**
 * 网上办事大厅
 */
public class OfficeHallActivity extends TitleOnlyActivity {

    @Override
    protected int getTitleRes() {
        return R.string.office_hall;
    }
}
