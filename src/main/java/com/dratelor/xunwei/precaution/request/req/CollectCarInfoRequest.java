/*
 * Session-bearing body with collectionId and collectionType; both are ints, so an unset one is
 * still sent as 0.
 */
package com.dratelor.xunwei.precaution.request.req;

public class CollectCarInfoRequest extends CommonRequest {
    private int collectionId;
    private int collectionType;

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public void setCollectionType(int collectionType) {
        this.collectionType = collectionType;
    }
}
