/*
 * Callback for choosing a child-type menu entry, passed as its type string.
 */
package com.dratelor.xunwei.precaution.listener;

public interface ChildTypeMenuOnClikListener {
	public void OnChildTypeMenuClicked(String type);
}
