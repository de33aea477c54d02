/*
 * Callback for a tap on an area item, giving its index and RegArea.
 */
package com.dratelor.xunwei.precaution.listener;

import com.dratelor.xunwei.precaution.bean.RegArea;

public interface AreaListListener {
	public void OnAreaItemClieked(int index,RegArea area);
}
