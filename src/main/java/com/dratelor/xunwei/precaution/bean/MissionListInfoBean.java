package com.dratelor.xunwei.precaution.bean;

import java.io.Serializable;

public class MissionListInfoBean implements Serializable {
    private int id;
    private String title;
    private String typeName;
    private String subTypeName;
    private String startAddr;
    private String startTime;
    private String endTime;
    private int requiredNum;
    private String startLatitude;
    private String startLongitude;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getSubTypeName() {
        return subTypeName;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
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
}
