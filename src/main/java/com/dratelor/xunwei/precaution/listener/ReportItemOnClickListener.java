/*
 * Callback for a tap on a report item, giving its position and ReportInfoBean.
 */
package com.dratelor.xunwei.precaution.listener;

import com.dratelor.xunwei.precaution.bean.ReportInfoBean;

public interface ReportItemOnClickListener {
	public void OnReportItemClick(int position,ReportInfoBean bean);
}
