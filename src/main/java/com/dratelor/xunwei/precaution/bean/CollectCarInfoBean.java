/*
 * Read-only vehicle record with the same five fields as CollectCarBean, exposed only through
 * getters and never written by code in this class.
 */
package com.dratelor.xunwei.precaution.bean;

public class CollectCarInfoBean {
    private String collectionAddr;
    private String carNo;
    private String plateColor;
    private String description;
    private String picUrl;

    public String getCollectionAddr() {
        return collectionAddr;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public String getDescription() {
        return description;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
