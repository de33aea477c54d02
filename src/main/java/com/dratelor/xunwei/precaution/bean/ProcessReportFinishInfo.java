/*
 * Holds a report id, an integer status and feedback text, all set once in the constructor with no
 * accessors.
 */
package com.dratelor.xunwei.precaution.bean;

public class ProcessReportFinishInfo {
    private String reportId;
    private int status;
    private String feedback;

    public ProcessReportFinishInfo(String reportId, int status, String feedback) {
        this.reportId = reportId;
        this.status = status;
        this.feedback = feedback;
    }
}
