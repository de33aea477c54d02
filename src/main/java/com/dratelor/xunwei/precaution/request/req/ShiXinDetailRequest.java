/*
 * Session plus int breakFaithId; an unset id is sent as 0.
 */
package com.dratelor.xunwei.precaution.request.req;

public class ShiXinDetailRequest extends CommonRequest {
    private int breakFaithId;

    public void setBreakFaithId(int breakFaithId) {
        this.breakFaithId = breakFaithId;
    }
}
