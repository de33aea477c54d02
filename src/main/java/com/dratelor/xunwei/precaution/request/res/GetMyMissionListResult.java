/*
 * Reads missionList under the same key as GetMissionListResult, but each element is parsed as a
 * MyMissionListInfoBean.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.MyMissionListInfoBean;
import java.util.List;

public class GetMyMissionListResult {
    private List<MyMissionListInfoBean> missionList;

    public List<MyMissionListInfoBean> getMissionList() {
        return missionList;
    }
}
