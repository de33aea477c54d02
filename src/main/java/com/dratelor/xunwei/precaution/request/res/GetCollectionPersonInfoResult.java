/*
 * Reads personCollection into a CollectPersonInfoBean, the same type that CollectPersonRequest
 * sends.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.CollectPersonInfoBean;

public class GetCollectionPersonInfoResult {
    private CollectPersonInfoBean personCollection;

    public CollectPersonInfoBean getPersonCollection() {
        return personCollection;
    }
}
