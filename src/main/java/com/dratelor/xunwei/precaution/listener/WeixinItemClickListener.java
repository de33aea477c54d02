/*
 * Callback for a tap on a WeixinBean item, with its position.
 */
package com.dratelor.xunwei.precaution.listener;

import com.dratelor.xunwei.precaution.bean.WeixinBean;

public interface WeixinItemClickListener {
	public void OnWeixinItemClicked(int position,WeixinBean bean);
}
