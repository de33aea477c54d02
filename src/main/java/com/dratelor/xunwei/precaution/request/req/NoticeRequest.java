/*
 * Session plus the filter strings userId, noticeTypeId and isRead; isRead is text, not a boolean,
 * and any field left null is dropped from the JSON.
 */
package com.dratelor.xunwei.precaution.request.req;

public class NoticeRequest extends CommonRequest {
    private String userId;
    private String noticeTypeId;
    private String isRead;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNoticeTypeId(String noticeTypeId) {
        this.noticeTypeId = noticeTypeId;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
