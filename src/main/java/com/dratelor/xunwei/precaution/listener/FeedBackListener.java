/*
 * Callback for a tap on a feedback item, giving its index and FeedBackBean.
 */
package com.dratelor.xunwei.precaution.listener;

import com.dratelor.xunwei.precaution.bean.FeedBackBean;

public interface FeedBackListener {
	public void OnFeedbackItemClicked(int index,FeedBackBean bean);
}
