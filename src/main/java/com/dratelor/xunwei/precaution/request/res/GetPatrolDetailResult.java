/*
 * Reads the patrol object into a PatrolInfoBean; null when absent.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.PatrolInfoBean;

public class GetPatrolDetailResult {
    private PatrolInfoBean patrol;

    public PatrolInfoBean getPatrol() {
        return patrol;
    }
}
