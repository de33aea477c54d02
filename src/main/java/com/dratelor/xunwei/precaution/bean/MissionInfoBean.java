/*
 * Bottom of the chain MyMissionListInfoBean, then MissionListInfoBean, then this class, so it
 * carries every summary field plus these and inherits Serializable. All coordinates, including the
 * end point and the route, are strings, so callers must parse them before using them as numbers.
 */
package com.dratelor.xunwei.precaution.bean;

/**
 * 任务详情：大厅里的概要，另有描述、终点、领队和路线
 */
public class MissionInfoBean extends MissionListInfoBean {
    private String description;
    private String endAddr;
    private String leaderName;
    private String leaderPhone;
    private String endLatitude;
    private String endLongitude;
    private String pathLatitude;
    private String pathLongitude;

    public String getDescription() {
        return description;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public String getLeaderPhone() {
        return leaderPhone;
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
