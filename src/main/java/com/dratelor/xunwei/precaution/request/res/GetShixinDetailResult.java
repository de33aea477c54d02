/*
 * Reads the breakFaith object as a MicroBean; null when absent.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.MicroBean;

public class GetShixinDetailResult {
    private MicroBean breakFaith;

    public MicroBean getBreakFaith() {
        return breakFaith;
    }
}
