/*
 * Pairs a report id with a user id, both set once in the constructor and with no accessors.
 */
package com.dratelor.xunwei.precaution.bean;

public class HandleReport {
    private String reportId;
    private String userId;

    public HandleReport(String reportId, String userId) {
        this.reportId = reportId;
        this.userId = userId;
    }
}
