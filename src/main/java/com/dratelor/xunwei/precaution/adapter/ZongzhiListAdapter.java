/*
 * Passes the MicroBean list and the listener straight to the lost-and-found adapter and adds no
 * behaviour of its own.
 */
package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;

import com.dratelor.xunwei.precaution.bean.MicroBean;
import com.dratelor.xunwei.precaution.listener.MicroItemOnClickListener;

import java.util.List;

/**
 * 综治清单列表适配器：行与失物招领列表相同（标题、时间）
 */
public class ZongzhiListAdapter extends ZhaolingListAdapter {

    public ZongzhiListAdapter(Context context, List<MicroBean> items, MicroItemOnClickListener listener) {
        super(context, items, listener);
    }
}
