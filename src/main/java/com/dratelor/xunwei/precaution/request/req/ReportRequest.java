/*
 * Session plus a ReportRequestBean nested under reportInfo, keyed like the other report bodies.
 */
package com.dratelor.xunwei.precaution.request.req;

import com.dratelor.xunwei.precaution.bean.ReportRequestBean;

public class ReportRequest extends CommonRequest {
    private ReportRequestBean reportInfo;

    public void setReportInfo(ReportRequestBean reportInfo) {
        this.reportInfo = reportInfo;
    }
}
