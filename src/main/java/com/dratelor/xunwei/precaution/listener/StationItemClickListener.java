/*
 * Callback for selecting a station, giving its index and PoliceStation.
 */
package com.dratelor.xunwei.precaution.listener;

import com.dratelor.xunwei.precaution.bean.PoliceStation;

public interface StationItemClickListener {
	public void OnStationItemClicked(int index,PoliceStation station);
}
