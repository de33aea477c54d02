/*
 * Callback for a tap on a patrol record item, giving its position and PatrolListInfoBean.
 */
package com.dratelor.xunwei.precaution.listener;

import com.dratelor.xunwei.precaution.bean.PatrolListInfoBean;

public interface PatrolItemOnClickListener {
	public void OnPatrolItemClick(int position,PatrolListInfoBean bean);
}
