/*
 * Reads the lostAndFoundList array as MicroBean items; the getter returns null if the key is
 * missing.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.MicroBean;
import java.util.List;

public class GetZhaolingListResult {
    private List<MicroBean> lostAndFoundList;

    public List<MicroBean> getLostAndFoundList() {
        return lostAndFoundList;
    }
}
