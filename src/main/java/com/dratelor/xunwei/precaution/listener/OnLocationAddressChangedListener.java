/*
 * Two callbacks: one receives a new AMapLocation, the other an updated distance as a long.
 */
package com.dratelor.xunwei.precaution.listener;

import com.amap.api.location.AMapLocation;

public interface OnLocationAddressChangedListener {
	void OnLocationAddressChanged(AMapLocation aMapLocation);
	void OnDistanceChanged(long distance);
}
