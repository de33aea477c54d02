/*
 * Reads the collectionList array; the getter returns the list Gson built, or null if the key is
 * missing.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.CollectionListInfoBean;
import java.util.List;

public class GetCollectionListResult {
    private List<CollectionListInfoBean> collectionList;

    public List<CollectionListInfoBean> getCollectionList() {
        return collectionList;
    }
}
