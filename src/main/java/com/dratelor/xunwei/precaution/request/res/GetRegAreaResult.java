/*
 * Reads the areaList array as RegArea items; null when absent.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.RegArea;
import java.util.List;

public class GetRegAreaResult {
    private List<RegArea> areaList;

    public List<RegArea> getAreaList() {
        return areaList;
    }
}
