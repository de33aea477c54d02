/*
 * Reads the reportInfoList array as ReportInfoBean items; the getter returns null if the key is
 * missing.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.ReportInfoBean;
import java.util.List;

public class GetReportListResult {
    private List<ReportInfoBean> reportInfoList;

    public List<ReportInfoBean> getReportInfoList() {
        return reportInfoList;
    }
}
