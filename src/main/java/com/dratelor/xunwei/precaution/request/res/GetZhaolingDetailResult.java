/*
 * Reads the lostAndFound object as a MicroBean; null when the key is absent.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.MicroBean;

public class GetZhaolingDetailResult {
    private MicroBean lostAndFound;

    public MicroBean getLostAndFound() {
        return lostAndFound;
    }
}
