/*
 * Puts the security subtype string array into the shared dialog and passes the listener only the
 * tapped name, leaving the index out.
 */
package com.dratelor.xunwei.precaution.view;

import android.app.Activity;

import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.listener.ChildTypeMenuOnClikListener;

/**
 * 安全生产的子类型菜单
 */
public class ReportTypeSecurityMenu extends ReportTypeMenu {

    public ReportTypeSecurityMenu(Activity activity, final ChildTypeMenuOnClikListener listener) {
        super(activity, R.array.report_types_security, (index, name) -> listener.OnChildTypeMenuClicked(name));
    }
}
