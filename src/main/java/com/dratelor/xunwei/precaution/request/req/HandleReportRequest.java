/*
 * Session plus a HandleReport nested under reportInfo, the same key that ReportRequest uses.
 */
package com.dratelor.xunwei.precaution.request.req;

import com.dratelor.xunwei.precaution.bean.HandleReport;

public class HandleReportRequest extends CommonRequest {
    private HandleReport reportInfo;

    public void setReportInfo(HandleReport reportInfo) {
        this.reportInfo = reportInfo;
    }
}
