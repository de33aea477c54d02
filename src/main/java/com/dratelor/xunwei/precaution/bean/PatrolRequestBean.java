/*
 * Write-only upload object: every field has a setter and none has a getter, so values are set one
 * by one before the object is sent. Any setter that is not called leaves its field null, or 0 for
 * mileage.
 */
package com.dratelor.xunwei.precaution.bean;

/**
 * 结束巡逻时上传的一次巡逻：起止时间、地址、坐标，里程（米），轨迹点纬度、经度各一串（逗号分隔）
 */
public class PatrolRequestBean {
    private String title;
    private String duration;
    private double mileage;
    private String startTime;
    private String startAddr;
    /**
     * Coordinates are sent as strings, not doubles.
     */
    private String startLatitude;
    private String startLongitude;
    private String endTime;
    private String endAddr;
    private String endLatitude;
    private String endLongitude;
    /**
     * The two track strings pair by position: the n-th latitude goes with the n-th longitude, so
     * both must list the same number of entries, for example 3 latitudes with 3 longitudes.
     */
    private String latitudeRecord;
    private String longitudeRecord;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public void setStartLatitude(String startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setStartLongitude(String startLongitude) {
        this.startLongitude = startLongitude;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public void setEndLatitude(String endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setEndLongitude(String endLongitude) {
        this.endLongitude = endLongitude;
    }

    public void setLatitudeRecord(String latitudeRecord) {
        this.latitudeRecord = latitudeRecord;
    }

    public void setLongitudeRecord(String longitudeRecord) {
        this.longitudeRecord = longitudeRecord;
    }
}
