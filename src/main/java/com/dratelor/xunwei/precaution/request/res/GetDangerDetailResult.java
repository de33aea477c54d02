/*
 * Reads the terrorist object as a MicroBean; null when absent.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.MicroBean;

public class GetDangerDetailResult {
    private MicroBean terrorist;

    public MicroBean getTerrorist() {
        return terrorist;
    }
}
