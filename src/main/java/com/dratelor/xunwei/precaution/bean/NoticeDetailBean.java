/*
 * Holds only the body text of one notice, read-only.
 */
package com.dratelor.xunwei.precaution.bean;

public class NoticeDetailBean {
    private String content;

    public String getContent() {
        return content;
    }
}
