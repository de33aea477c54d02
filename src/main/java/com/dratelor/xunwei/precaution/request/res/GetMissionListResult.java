/*
 * Reads the missionList array as MissionListInfoBean items; the getter returns null if the key is
 * missing.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.MissionListInfoBean;
import java.util.List;

public class GetMissionListResult {
    private List<MissionListInfoBean> missionList;

    public List<MissionListInfoBean> getMissionList() {
        return missionList;
    }
}
