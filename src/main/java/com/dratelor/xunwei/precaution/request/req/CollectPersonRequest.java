/*
 * Adds a CollectPersonInfoBean under personCollection to the inherited session; Gson writes the
 * bean's own fields as a nested object.
 */
package com.dratelor.xunwei.precaution.request.req;

import com.dratelor.xunwei.precaution.bean.CollectPersonInfoBean;

public class CollectPersonRequest extends CommonRequest {
    private CollectPersonInfoBean personCollection;

    public void setPersonCollection(CollectPersonInfoBean personCollection) {
        this.personCollection = personCollection;
    }
}
