/*
 * Reads the mission object into a MissionInfoBean; null when absent.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.MissionInfoBean;

public class GetMissionInfoResult {
    private MissionInfoBean mission;

    public MissionInfoBean getMission() {
        return mission;
    }
}
