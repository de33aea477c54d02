/*
 * Reads the userAdviceList array as FeedBackBean items; the getter returns null if that key is
 * absent.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.FeedBackBean;
import java.util.List;

public class GetFeedBackListResult {
    private List<FeedBackBean> userAdviceList;

    public List<FeedBackBean> getUserAdviceList() {
        return userAdviceList;
    }
}
