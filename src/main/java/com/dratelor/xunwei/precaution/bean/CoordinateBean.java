/*
 * Latitude and longitude are fixed at construction and have no getters; only status can be read
 * and changed, through getStatus and setStatus.
 */
package com.dratelor.xunwei.precaution.bean;

/**
 * 任务路线上的点，status 为是否已巡到
 */
public class CoordinateBean {
    private double latitude;
    private double longitude;
    private boolean status;

    public CoordinateBean(double latitude, double longitude, boolean status) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
