/*
 * Read-only account profile with no constructor arguments and no setters, so its fields are filled
 * from outside the class and code here only reads them. Score and registration time are held as
 * text, not numbers.
 */
package com.dratelor.xunwei.precaution.bean;

public class AccountInfoBean {
    private String userName;
    private String name;
    private String sex;
    /**
     * Display name of the role, while roleType holds the numeric code.
     */
    private String roleTypeName;
    /** 0 群众，1 民警，2 所长 */
    private int roleType;
    private String idNumber;
    private String workType;
    private String workAddress;
    private String referralsTel;
    private String registTime;
    private String areaName;
    private String policeStationName;
    private String totalScore;
    /**
     * photoUrl and picUrl are separate image addresses with their own getters, and neither falls
     * back to the other.
     */
    private String photoUrl;
    private String picUrl;

    public String getUserName() {
        return userName;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getRoleTypeName() {
        return roleTypeName;
    }

    public int getRoleType() {
        return roleType;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getWorkType() {
        return workType;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public String getReferralsTel() {
        return referralsTel;
    }

    public String getRegistTime() {
        return registTime;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getPoliceStationName() {
        return policeStationName;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
