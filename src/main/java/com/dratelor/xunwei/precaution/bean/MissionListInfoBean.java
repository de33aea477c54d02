/*
 * Adds the required headcount and a start coordinate kept as strings; Serializable is inherited
 * from the parent.
 */
package com.dratelor.xunwei.precaution.bean;

/**
 * 任务大厅里的任务：与“我的任务”同样的概要，另有所需人数和起点坐标
 */
public class MissionListInfoBean extends MyMissionListInfoBean {
    private int requiredNum;
    private String startLatitude;
    private String startLongitude;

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
