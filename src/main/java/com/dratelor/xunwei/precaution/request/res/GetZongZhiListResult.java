/*
 * Reads the comprehensiveGovernList array as MicroBean items; the getter returns null when the
 * response lacks that key.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.MicroBean;
import java.util.List;

public class GetZongZhiListResult {
    private List<MicroBean> comprehensiveGovernList;

    public List<MicroBean> getComprehensiveGovernList() {
        return comprehensiveGovernList;
    }
}
