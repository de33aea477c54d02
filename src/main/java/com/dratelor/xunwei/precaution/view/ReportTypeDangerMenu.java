/*
 * Lists one group of report subtypes from its own string array and passes only the tapped name,
 * not the index, to the listener.
 */
package com.dratelor.xunwei.precaution.view;

import android.app.Activity;

import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.listener.ChildTypeMenuOnClikListener;

/**
 * 环境污染的子类型菜单
 */
public class ReportTypeDangerMenu extends ReportTypeMenu {

    public ReportTypeDangerMenu(Activity activity, final ChildTypeMenuOnClikListener listener) {
        super(activity, R.array.report_types_danger, (index, name) -> listener.OnChildTypeMenuClicked(name));
    }
}
