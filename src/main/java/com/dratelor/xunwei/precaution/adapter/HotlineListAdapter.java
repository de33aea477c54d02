/*
 * Hotline rows built on RowListAdapter with item_hotline_list. bind fills in the name and phone
 * number, and onItemClick passes the row's position and bean to the HotlineItemClickListener held
 * since construction.
 */
package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.HotlineBean;
import com.dratelor.xunwei.precaution.listener.HotlineItemClickListener;

import java.util.List;

/**
 * 热线列表适配器：每行名称和号码，点击交给 HotlineItemClickListener
 */
public class HotlineListAdapter extends RowListAdapter<HotlineBean> {
    private HotlineItemClickListener mListener;

    public HotlineListAdapter(Context context, List<HotlineBean> items, HotlineItemClickListener listener) {
        super(context, items, R.layout.item_hotline_list);
        mListener = listener;
    }

    @Override
    protected void bind(View row, HotlineBean item) {
        ((TextView) row.findViewById(R.id.hotline_item_name_tv)).setText(item.getName());
        ((TextView) row.findViewById(R.id.hotline_item_tel_tv)).setText(item.getTel());
    }

    @Override
    protected void onItemClick(int position, HotlineBean item) {
        // Called directly, so any list whose rows can be tapped needs a listener.
        mListener.OnHotlineItemClicked(position, item);
    }
}
