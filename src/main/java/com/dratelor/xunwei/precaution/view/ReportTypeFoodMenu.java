/*
 * Shows the food subtype array in the shared report type dialog; the listener hears only the
 * tapped name, while the index is discarded.
 */
package com.dratelor.xunwei.precaution.view;

import android.app.Activity;

import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.listener.ChildTypeMenuOnClikListener;

/**
 * 食品安全的子类型菜单
 */
public class ReportTypeFoodMenu extends ReportTypeMenu {

    public ReportTypeFoodMenu(Activity activity, final ChildTypeMenuOnClikListener listener) {
        super(activity, R.array.report_types_food, (index, name) -> listener.OnChildTypeMenuClicked(name));
    }
}
