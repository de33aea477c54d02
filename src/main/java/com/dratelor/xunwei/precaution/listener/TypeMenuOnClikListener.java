/*
 * Callback for a type-menu selection, giving both its index and type string.
 */
package com.dratelor.xunwei.precaution.listener;

public interface TypeMenuOnClikListener {
	public void OnTypeMenuClicked(int index,String type);
}
