/*
 * Reads the notice object into a NoticeDetailBean; null when absent.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.NoticeDetailBean;

public class GetNoticeDetailResult {
    private NoticeDetailBean notice;

    public NoticeDetailBean getNotice() {
        return notice;
    }
}
