/*
 * Reads the noticeTypeList array as NoticeTypeBean items; the getter returns null if the key is
 * absent.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.NoticeTypeBean;
import java.util.List;

public class GetNoticeTypeResult {
    private List<NoticeTypeBean> noticeTypeList;

    public List<NoticeTypeBean> getNoticeTypeList() {
        return noticeTypeList;
    }
}
