/*
 * Callback for a tap on a MicroBean item, named OnZongZhiItemClick, with its position.
 */
package com.dratelor.xunwei.precaution.listener;

import com.dratelor.xunwei.precaution.bean.MicroBean;

public interface MicroItemOnClickListener {
	public void OnZongZhiItemClick(int position,MicroBean bean);
}
