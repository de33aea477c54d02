/*
 * Registration request built with setters only and no getters, so values are written field by
 * field before the object is sent. The two ids are ints and stay 0 if their setters are not
 * called, while every other field stays null.
 */
package com.dratelor.xunwei.precaution.bean;

public class RegAccountBean {
    private int areaId;
    private int policeStationId;
    private String userName;
    private String password;
    private String name;
    private String sex;
    private String phone;
    private String email;
    private String photoUrl;
    private String idNumber;
    /**
     * Birthday is a plain string, and no format is checked here.
     */
    private String birthday;
    private String position;

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setPoliceStationId(int policeStationId) {
        this.policeStationId = policeStationId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
