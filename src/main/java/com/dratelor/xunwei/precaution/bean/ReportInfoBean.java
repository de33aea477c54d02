/*
 * Read-only report record passed between screens as Serializable. Unlike most beans its id is a
 * string. Urgency and status are int codes, coordinates are strings, and it holds contacts for
 * both the reporter and the handling officer.
 */
package com.dratelor.xunwei.precaution.bean;

import java.io.Serializable;

public class ReportInfoBean implements Serializable {
    private String id;
    /**
     * Int flag with the same field name that ReportRequestBean sends.
     */
    private int isUrgency;
    private String typeName;
    private String subTypeName;
    private String theme;
    private String description;
    private String reportAddr;
    private String reportTime;
    /**
     * Latitude and longitude are strings and must be parsed before any numeric use.
     */
    private String latitude;
    private String longitude;
    private String picUrl;
    /**
     * A bare int whose meanings are not defined in this class.
     */
    private int status;
    private String userName;
    private String userPhone;
    private String policeName;
    private String policePhone;

    public String getId() {
        return id;
    }

    public int getIsUrgency() {
        return isUrgency;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getSubTypeName() {
        return subTypeName;
    }

    public String getTheme() {
        return theme;
    }

    public String getDescription() {
        return description;
    }

    public String getReportAddr() {
        return reportAddr;
    }

    public String getReportTime() {
        return reportTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getPoliceName() {
        return policeName;
    }

    public String getPolicePhone() {
        return policePhone;
    }
}
