/*
 * Reads the terroristList array as MicroBean items; null when the key is missing.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.MicroBean;
import java.util.List;

public class GetDangerListResult {
    private List<MicroBean> terroristList;

    public List<MicroBean> getTerroristList() {
        return terroristList;
    }
}
