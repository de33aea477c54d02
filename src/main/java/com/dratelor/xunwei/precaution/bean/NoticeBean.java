/*
 * Serializable notice list entry. isRead is an int flag and the only field with a setter, so its
 * read state can change on an object already held in a list.
 */
package com.dratelor.xunwei.precaution.bean;

import java.io.Serializable;

public class NoticeBean implements Serializable {
    private int id;
    private String title;
    private String noticeTypeName;
    private String publishTime;
    private int isRead;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNoticeTypeName() {
        return noticeTypeName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
