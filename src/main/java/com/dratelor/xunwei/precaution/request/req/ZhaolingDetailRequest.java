/*
 * Session plus int lostAndFoundId, which is sent as 0 if never set.
 */
package com.dratelor.xunwei.precaution.request.req;

public class ZhaolingDetailRequest extends CommonRequest {
    private int lostAndFoundId;

    public void setLostAndFoundId(int lostAndFoundId) {
        this.lostAndFoundId = lostAndFoundId;
    }
}
