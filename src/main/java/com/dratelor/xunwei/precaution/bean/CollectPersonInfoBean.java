/*
 * Person record whose nine string fields are set together by one constructor and read back through
 * getters, with nothing changing them afterwards.
 */
package com.dratelor.xunwei.precaution.bean;

/**
 * 采集的人员信息：采集时提交（personCollect），详情里读回（collectionInfo）
 */
public class CollectPersonInfoBean {
    private String cardType;
    private String collectionType;
    private String cardNo;
    private String name;
    private String sex;
    private String phone;
    private String nativePlace;
    private String collectionAddr;
    private String picUrl;

    /**
     * Every parameter is a String, so the compiler cannot catch arguments passed in the wrong
     * order. Callers must follow cardType, collectionType, cardNo, name, sex, phone, nativePlace,
     * collectionAddr, picUrl exactly, or a phone number, for example, would land in the name
     * field.
     */
    public CollectPersonInfoBean(String cardType, String collectionType, String cardNo, String name, String sex, String phone, String nativePlace, String collectionAddr, String picUrl) {
        this.cardType = cardType;
        this.collectionType = collectionType;
        this.cardNo = cardNo;
        this.name = name;
        this.sex = sex;
        this.phone = phone;
        this.nativePlace = nativePlace;
        this.collectionAddr = collectionAddr;
        this.picUrl = picUrl;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public String getCollectionAddr() {
        return collectionAddr;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
