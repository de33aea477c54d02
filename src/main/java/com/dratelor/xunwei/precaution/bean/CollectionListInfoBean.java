/*
 * One entry of a collection list, with read-only getters; it is Serializable, so it can be put
 * into an Intent or Bundle.
 */
package com.dratelor.xunwei.precaution.bean;

import java.io.Serializable;

public class CollectionListInfoBean implements Serializable {
    private int id;
    private int typeId;
    private String collectTime;
    private String collectionAddr;

    public int getId() {
        return id;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public String getCollectionAddr() {
        return collectionAddr;
    }
}
