/*
 * Session plus a PatrolRequestBean nested under the patrol key.
 */
package com.dratelor.xunwei.precaution.request.req;

import com.dratelor.xunwei.precaution.bean.PatrolRequestBean;

public class PatrolRequest extends CommonRequest {
    private PatrolRequestBean patrol;

    public void setPatrol(PatrolRequestBean patrol) {
        this.patrol = patrol;
    }
}
