package com.dratelor.xunwei.precaution.bean;

import java.io.Serializable;

public class MissionInfoBean implements Serializable {
    private int id;
    private String typeName;
    private String title;
    private String subTypeName;
    private String description;
    private String startAddr;
    private String endAddr;
    private String startTime;
    private String endTime;
    private String leaderName;
    private String leaderPhone;
    private int requiredNum;
    private String startLatitude;
    private String startLongitude;
    private String endLatitude;
    private String endLongitude;
    private String pathLatitude;
    private String pathLongitude;

    public int getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTypeName() {
        return subTypeName;
    }

    public String getDescription() {
        return description;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public String getLeaderPhone() {
        return leaderPhone;
    }

    public int getRequiredNum() {
        return requiredNum;
    }

    public String getStartLatitude() {
        return startLatitude;
    }

    public String getStartLongitude() {
        return startLongitude;
    }

    public String getEndLatitude() {
        return endLatitude;
    }

    public String getEndLongitude() {
        return endLongitude;
    }

    public String getPathLatitude() {
        return pathLatitude;
    }

    public String getPathLongitude() {
        return pathLongitude;
    }
}
