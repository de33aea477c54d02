/*
 * Callback for a tap on a report-detail image, giving its position and URL string.
 */
package com.dratelor.xunwei.precaution.listener;

public interface ReportDetailImageOnClickListener {
	public void OnReportDetailImageItemClick(int position,String imageUrl);
}
