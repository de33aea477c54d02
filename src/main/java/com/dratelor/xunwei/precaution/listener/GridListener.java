/*
 * Callback for a tap on a grid cell, identified only by its position.
 */
package com.dratelor.xunwei.precaution.listener;

public interface GridListener {
	public void OnGridItemClicked(int position);
}
