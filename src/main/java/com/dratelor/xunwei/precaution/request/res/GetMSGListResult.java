/*
 * Reads the messageList array as MSGListBean items; null when the key is missing.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.MSGListBean;
import java.util.List;

public class GetMSGListResult {
    private List<MSGListBean> messageList;

    public List<MSGListBean> getMessageList() {
        return messageList;
    }
}
