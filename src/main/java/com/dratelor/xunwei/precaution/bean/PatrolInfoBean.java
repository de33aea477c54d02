/*
 * Adds detail fields to the list entry, which already holds id, title, start time and a double
 * mileage. Duration and end time stay strings, and the two track strings must be split on commas
 * and paired by position to rebuild the points.
 */
package com.dratelor.xunwei.precaution.bean;

/**
 * 巡逻记录详情：列表里的概要，另有时长、起止地址、结束时间和轨迹点（纬度、经度各一串，逗号分隔）
 */
public class PatrolInfoBean extends PatrolListInfoBean {
    private String duration;
    private String startAddr;
    private String endAddr;
    private String endTime;
    private String latitudeRecord;
    private String longitudeRecord;

    public String getDuration() {
        return duration;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLatitudeRecord() {
        return latitudeRecord;
    }

    public String getLongitudeRecord() {
        return longitudeRecord;
    }
}
