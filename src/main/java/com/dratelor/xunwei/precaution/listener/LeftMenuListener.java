/*
 * Callback for a side-menu selection, identified by an int id.
 */
package com.dratelor.xunwei.precaution.listener;

public interface LeftMenuListener {
	public void onMenuItemClick(int id);
}
