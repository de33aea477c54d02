/*
 * OnlineTrainingFragment implements this and hands itself to MyMissionListAdapter to open tapped
 * missions.
 */
package com.dratelor.xunwei.precaution.listener;

import com.dratelor.xunwei.precaution.bean.MyMissionListInfoBean;

public interface MyMissionItemOnClickListener {
	public void OnMyMissionItemClick(int position, MyMissionListInfoBean bean);
}
