/*
 * Reads the carCollection object into a CollectCarInfoBean; the field is null when the response
 * lacks that key.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.CollectCarInfoBean;

public class GetCollectionCarInfoResult {
    private CollectCarInfoBean carCollection;

    public CollectCarInfoBean getCarCollection() {
        return carCollection;
    }
}
