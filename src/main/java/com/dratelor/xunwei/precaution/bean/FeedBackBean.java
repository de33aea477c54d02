/*
 * Read-only feedback entry holding the advice text and its creation time as a string.
 */
package com.dratelor.xunwei.precaution.bean;

public class FeedBackBean {
    private String advice;
    private String createTime;

    public String getAdvice() {
        return advice;
    }

    public String getCreateTime() {
        return createTime;
    }
}
