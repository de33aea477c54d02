/*
 * Uses the hidden-danger subtype string array for the shared dialog and tells the listener only
 * which name was tapped, ignoring the index.
 */
package com.dratelor.xunwei.precaution.view;

import android.app.Activity;

import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.listener.ChildTypeMenuOnClikListener;

/**
 * 安全隐患的子类型菜单
 */
public class ReportTypeHiddenMenu extends ReportTypeMenu {

    public ReportTypeHiddenMenu(Activity activity, final ChildTypeMenuOnClikListener listener) {
        super(activity, R.array.report_types_hidden, (index, name) -> listener.OnChildTypeMenuClicked(name));
    }
}
