/*
 * Session plus int patrolId; an unset id is sent as 0.
 */
package com.dratelor.xunwei.precaution.request.req;

public class PatrolDetailRequest extends CommonRequest {
    private int patrolId;

    public void setPatrolId(int patrolId) {
        this.patrolId = patrolId;
    }
}
