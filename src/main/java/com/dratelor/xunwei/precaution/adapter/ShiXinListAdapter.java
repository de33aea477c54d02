/*
 * Shows MicroBean items as recycled rows with a title and a prefixed publish time. Each bind reads
 * the bean at its position and sets a click that passes position and bean to
 * MicroItemOnClickListener.OnZongZhiItemClick. The item list is kept by reference, so callers must
 * call notifyDataSetChanged after changing it.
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

public class ShiXinListAdapter extends BaseAdapter {
    private Context mContext;
    private List<MicroBean> mItems;
    private MicroItemOnClickListener mListener;

    public ShiXinListAdapter(Context mContext, List<MicroBean> items,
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
        // Inflation and view lookups happen only for a new row. A recycled row gets its views back
        // from the Holder in its tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shixin_list,
                    null);
            convertView.setTag(holder);

            holder.mTitleView = (TextView) convertView.findViewById(R.id.shixin_item_title_tv);
            holder.mTimeView = (TextView) convertView.findViewById(R.id.shixin_item_time_tv);
            holder.mTypeView = (TextView) convertView.findViewById(R.id.shixin_item_type_tv);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The bean is read afresh on each bind, because a recycled row may have shown another
        // position.
        final MicroBean item = (MicroBean) getItem(position);

        holder.mTitleView.setText(item.getTitle());
        // The time is shown after a fixed label and two spaces, for example that label followed by
        // the publish time string.
        holder.mTimeView.setText("时间:  " + item.getPublishTime());

        // The handler is replaced on every bind, so a recycled row reports its current position
        // and bean. With no listener, clicks are ignored.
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
     * Caches the child views found when a row is first inflated.
     */
    private static class Holder {
        TextView mTitleView;
        TextView mTimeView;
        TextView mTypeView;
    }

}
