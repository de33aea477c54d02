/*
 * Callback for a tap on a collection item, giving its position and CollectionListInfoBean.
 */
package com.dratelor.xunwei.precaution.listener;

import com.dratelor.xunwei.precaution.bean.CollectionListInfoBean;

public interface CollectionitemOnClickListener {
	public void OnCollectionItemClick(int position,CollectionListInfoBean bean);

}
