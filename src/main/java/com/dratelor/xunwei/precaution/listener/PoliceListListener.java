/*
 * Callback for a tap on a police station in a list, giving index and PoliceStation.
 */
package com.dratelor.xunwei.precaution.listener;

import com.dratelor.xunwei.precaution.bean.PoliceStation;

public interface PoliceListListener {
	public void OnPoliceItemClieked(int index,PoliceStation station);
}
