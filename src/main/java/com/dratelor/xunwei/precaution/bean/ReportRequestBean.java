/*
 * Report submission body. The full constructor fills everything except isUrgency, which stays 0 on
 * that path; the empty constructor leaves all fields unset for the setters to fill.
 */
package com.dratelor.xunwei.precaution.bean;

public class ReportRequestBean {
    private String typeName;
    private String subTypeName;
    private String theme;
    private String description;
    private String reportAddr;
    private String longitude;
    private String latitude;
    private String picUrl;
    private int isUrgency;

    /** 紧急举报：没有类型，各项用 setter 填 */
    public ReportRequestBean() {
    }

    /**
     * Longitude comes before latitude in this parameter list, so passing latitude first swaps the
     * two without any error.
     */
    public ReportRequestBean(String typeName, String subTypeName, String theme, String description, String reportAddr, String longitude, String latitude, String picUrl) {
        this.typeName = typeName;
        this.subTypeName = subTypeName;
        this.theme = theme;
        this.description = description;
        this.reportAddr = reportAddr;
        this.longitude = longitude;
        this.latitude = latitude;
        this.picUrl = picUrl;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setReportAddr(String reportAddr) {
        this.reportAddr = reportAddr;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * The only way to set the urgency flag, since no constructor takes it.
     */
    public void setIsUrgency(int isUrgency) {
        this.isUrgency = isUrgency;
    }
}
