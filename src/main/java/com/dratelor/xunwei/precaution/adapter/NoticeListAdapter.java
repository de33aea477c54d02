/*
 * Binds a list of NoticeBean objects to rows showing the notice type name, title and publish time,
 * and draws read notices in gray. Rows are recycled through a Holder stored in each view's tag.
 * Every bind installs a click handler that passes the row position and its bean to the
 * NoticeItemOnClickListener given at construction. The list is kept by reference, so a caller that
 * changes it must call notifyDataSetChanged before the rows show the change.
 */
package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.NoticeBean;
import com.dratelor.xunwei.precaution.listener.NoticeItemOnClickListener;

import java.util.List;

public class NoticeListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * May be null; getCount then reports zero rows, so no row is requested and getItem's null
     * result is not reached from getView.
     */
    private List<NoticeBean> mItems;
    private NoticeItemOnClickListener mListener;

    public NoticeListAdapter(Context mContext, List<NoticeBean> items,
                             NoticeItemOnClickListener listener) {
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
        // Only a new row pays for inflation and the three findViewById lookups; a recycled row
        // gets the same views back from the Holder in its tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notice_list,
                    null);
            convertView.setTag(holder);

            holder.mTitleView = (TextView) convertView.findViewById(R.id.notice_item_title_tv);
            holder.mTimeView = (TextView) convertView.findViewById(R.id.notice_item_time_tv);
            holder.mTypeView = (TextView) convertView.findViewById(R.id.notice_item_type_tv);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The bean is fetched again on every bind, because a recycled row may last have shown a
        // different position.
        final NoticeBean item = (NoticeBean) getItem(position);
        holder.mTypeView.setText(item.getNoticeTypeName());
        holder.mTitleView.setText(item.getTitle());
        holder.mTimeView.setText("时间:  " + item.getPublishTime());
        // unread notices in black, read ones in gray
        if (item.getIsRead() == 0) {
            // Both branches set both colours because a recycled row keeps the colour of its last
            // bind; for example, a row that showed a read notice and is reused for an unread one
            // would otherwise stay gray.
            holder.mTitleView.setTextColor(Color.BLACK);
            holder.mTimeView.setTextColor(Color.BLACK);
        } else {
            holder.mTitleView.setTextColor(Color.GRAY);
            holder.mTimeView.setTextColor(Color.GRAY);
        }


        // The handler is set on every bind and replaces the one left on a recycled row, so a click
        // reports the position and bean currently shown. With no listener, clicks do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnNoticeItemClick(position, item);
                }
            }
        });
        return convertView;
    }


    /**
     * Caches a row's child views so that rebinding a recycled row skips the lookups.
     */
    private static class Holder {
        TextView mTitleView;
        TextView mTimeView;
        TextView mTypeView;
    }

}
