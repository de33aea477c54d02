/*
 * Fills the shared report type dialog with the disaster subtype array and forwards just the chosen
 * name, dropping its index.
 */
package com.dratelor.xunwei.precaution.view;

import android.app.Activity;

import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.listener.ChildTypeMenuOnClikListener;

/**
 * 自然灾害的子类型菜单
 */
public class ReportTypeDisaterMenu extends ReportTypeMenu {

    public ReportTypeDisaterMenu(Activity activity, final ChildTypeMenuOnClikListener listener) {
        super(activity, R.array.report_types_disaster, (index, name) -> listener.OnChildTypeMenuClicked(name));
    }
}
