/*
 * Reads the patrolList array as PatrolListInfoBean items; the getter returns null if the key is
 * missing.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.PatrolListInfoBean;
import java.util.List;

public class GetPatrolListResult {
    private List<PatrolListInfoBean> patrolList;

    public List<PatrolListInfoBean> getPatrolList() {
        return patrolList;
    }
}
