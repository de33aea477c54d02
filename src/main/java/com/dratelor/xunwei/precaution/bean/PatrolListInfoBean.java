/*
 * Read-only list entry; mileage is the only numeric field besides id, while the start time is a
 * string.
 */
package com.dratelor.xunwei.precaution.bean;

/**
 * 巡逻记录列表的一项
 */
public class PatrolListInfoBean {
    private int id;
    private String title;
    private String startTime;
    private double mileage;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public double getMileage() {
        return mileage;
    }
}
