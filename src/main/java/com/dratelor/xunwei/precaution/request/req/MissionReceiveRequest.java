/*
 * Session plus int missionId; an unset id is sent as 0.
 */
package com.dratelor.xunwei.precaution.request.req;

public class MissionReceiveRequest extends CommonRequest {
    private int missionId;

    public void setMissionId(int missionId) {
        this.missionId = missionId;
    }
}
