/*
 * Callback for a tap on a mission item, giving its position and MissionListInfoBean.
 */
package com.dratelor.xunwei.precaution.listener;

import com.dratelor.xunwei.precaution.bean.MissionListInfoBean;

public interface MissionItemOnClickListener {
	public void OnMissionItemClick(int position,MissionListInfoBean bean);
}
