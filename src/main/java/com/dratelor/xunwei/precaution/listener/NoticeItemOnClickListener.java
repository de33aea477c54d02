/*
 * Callback for a tap on a notice item, giving its position and NoticeBean.
 */
package com.dratelor.xunwei.precaution.listener;

import com.dratelor.xunwei.precaution.bean.NoticeBean;

public interface NoticeItemOnClickListener {
	public void OnNoticeItemClick(int position,NoticeBean bean);
}
