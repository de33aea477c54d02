/*
 * Lists the main report types from a string array resource and passes both the tapped index and
 * its name to the listener.
 */
package com.dratelor.xunwei.precaution.view;

import android.app.Activity;

import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.listener.TypeMenuOnClikListener;

/**
 * 举报的主类型菜单（序号 0 到 4）
 */
public class ReportTypeBottomMenu extends ReportTypeMenu {

    public ReportTypeBottomMenu(Activity activity, final TypeMenuOnClikListener listener) {
        super(activity, R.array.report_types, (index, name) -> listener.OnTypeMenuClicked(index, name));
    }
}
