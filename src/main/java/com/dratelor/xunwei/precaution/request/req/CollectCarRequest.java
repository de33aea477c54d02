/*
 * Session-bearing body nesting a CollectCarBean under carCollection; if unset, Gson omits the key.
 */
package com.dratelor.xunwei.precaution.request.req;

import com.dratelor.xunwei.precaution.bean.CollectCarBean;

public class CollectCarRequest extends CommonRequest {
    private CollectCarBean carCollection;

    public void setCarCollection(CollectCarBean carCollection) {
        this.carCollection = carCollection;
    }
}
