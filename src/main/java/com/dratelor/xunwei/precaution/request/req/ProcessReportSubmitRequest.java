/*
 * Session plus a ProcessReportFinishInfo under reportInfo; this matches the key of
 * HandleReportRequest, but the nested type differs.
 */
package com.dratelor.xunwei.precaution.request.req;

import com.dratelor.xunwei.precaution.bean.ProcessReportFinishInfo;

public class ProcessReportSubmitRequest extends CommonRequest {
    private ProcessReportFinishInfo reportInfo;

    public void setReportInfo(ProcessReportFinishInfo reportInfo) {
        this.reportInfo = reportInfo;
    }
}
