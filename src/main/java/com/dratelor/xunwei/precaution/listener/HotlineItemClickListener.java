/*
 * Callback for a tap on a hotline item, giving its position and HotlineBean.
 */
package com.dratelor.xunwei.precaution.listener;

import com.dratelor.xunwei.precaution.bean.HotlineBean;

public interface HotlineItemClickListener {
	public void OnHotlineItemClicked(int position,HotlineBean bean);
}
