/*
 * Vehicle record set once by its constructor; with no getters or setters its values cannot change
 * afterwards.
 */
package com.dratelor.xunwei.precaution.bean;

public class CollectCarBean {
    private String carNo;
    private String plateColor;
    private String collectionAddr;
    private String description;
    private String picUrl;

    /**
     * All five arguments are strings, so swapping two of them compiles without warning.
     */
    public CollectCarBean(String carNo, String plateColor, String collectionAddr, String description, String picUrl) {
        this.carNo = carNo;
        this.plateColor = plateColor;
        this.collectionAddr = collectionAddr;
        this.description = description;
        this.picUrl = picUrl;
    }
}
