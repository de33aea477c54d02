/*
 * Session plus int noticeId; an unset id is sent as 0.
 */
package com.dratelor.xunwei.precaution.request.req;

public class NoticeDetailRequest extends CommonRequest {
    private int noticeId;

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }
}
