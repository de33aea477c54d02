/*
 * Lists MicroBean items in recycled rows that show a title and a labelled publish time. Every row
 * click passes its position and bean to MicroItemOnClickListener.OnZongZhiItemClick. A Holder in
 * each row's tag caches the child views, so rebinding skips lookups. The list is held by
 * reference, so changes made by the caller need notifyDataSetChanged before rows redraw.
 */
package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.MicroBean;
import com.dratelor.xunwei.precaution.listener.MicroItemOnClickListener;

import java.util.List;

public class ZhaolingListAdapter extends BaseAdapter {
    private Context mContext;
    private List<MicroBean> mItems;
    private MicroItemOnClickListener mListener;

    public ZhaolingListAdapter(Context mContext, List<MicroBean> items,
                         MicroItemOnClickListener listener) {
        super();
        this.mContext = mContext;
        this.mItems = items;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only a row that has not been built yet is inflated and has its views looked up.
        // Otherwise the cached views are taken from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zhaoling_list,
                    null);
            convertView.setTag(holder);

            holder.mTitleView = (TextView) convertView.findViewById(R.id.zhaoling_item_title_tv);
            holder.mTimeView = (TextView) convertView.findViewById(R.id.zhaoling_item_time_tv);
            holder.mTypeView = (TextView) convertView.findViewById(R.id.zhaoling_item_type_tv);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // With a null list getCount is zero and no row is requested, so a bean is present whenever
        // this runs.
        final MicroBean item = (MicroBean) getItem(position);

        holder.mTitleView.setText(item.getTitle());
        // The publish time string is appended after a fixed label and two spaces.
        holder.mTimeView.setText("时间:  " + item.getPublishTime());

        // A new handler replaces the recycled row's old one, so clicks report the position and
        // bean bound now. Clicks are dropped when the listener is null.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnZongZhiItemClick(position, item);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds a row's child views so that recycled rows skip the lookups.
     */
    private static class Holder {
        TextView mTitleView;
        TextView mTimeView;
        TextView mTypeView;
    }

}
