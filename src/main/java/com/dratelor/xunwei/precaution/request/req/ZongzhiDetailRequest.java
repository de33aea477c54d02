/*
 * Session plus int comprehensiveGovernId; an id that is never set is sent as 0.
 */
package com.dratelor.xunwei.precaution.request.req;

public class ZongzhiDetailRequest extends CommonRequest {
    private int comprehensiveGovernId;

    public void setComprehensiveGovernId(int comprehensiveGovernId) {
        this.comprehensiveGovernId = comprehensiveGovernId;
    }
}
