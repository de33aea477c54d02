/*
 * Reads the comprehensiveGovern object as a MicroBean; null when the key is absent.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.MicroBean;

public class GetZongzhiDetailResult {
    private MicroBean comprehensiveGovern;

    public MicroBean getComprehensiveGovern() {
        return comprehensiveGovern;
    }
}
