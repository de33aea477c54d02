/*
 * Read-only message entry with title, content and creation time, all strings and readable only
 * through getters.
 */
package com.dratelor.xunwei.precaution.bean;

public class MSGListBean {
    private String title;
    private String content;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
