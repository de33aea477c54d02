/*
 * Session plus int terroristId; an id never set is sent as 0.
 */
package com.dratelor.xunwei.precaution.request.req;

public class DangerDetailRequest extends CommonRequest {
    private int terroristId;

    public void setTerroristId(int terroristId) {
        this.terroristId = terroristId;
    }
}
