/*
 * Reads the noticeList array as NoticeBean items; null when the key is missing.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.NoticeBean;
import java.util.List;

public class GetNoticeResult {
    private List<NoticeBean> noticeList;

    public List<NoticeBean> getNoticeList() {
        return noticeList;
    }
}
