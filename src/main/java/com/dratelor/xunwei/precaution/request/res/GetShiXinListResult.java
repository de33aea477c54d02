/*
 * Reads the breakFaithList array as MicroBean items, the element type shared by several other list
 * results.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.MicroBean;
import java.util.List;

public class GetShiXinListResult {
    private List<MicroBean> breakFaithList;

    public List<MicroBean> getBreakFaithList() {
        return breakFaithList;
    }
}
