package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.MSGListBean;

import java.util.List;

/**
 * 消息列表：标题、内容、时间
 */
public class MSGListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<MSGListBean> mItems;

    public MSGListAdapter(Context context, List<MSGListBean> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public MSGListBean getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_msg_list, parent, false);
        }
        MSGListBean item = getItem(position);
        ((TextView) convertView.findViewById(R.id.msg_item_title_tv)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.msg_item_content_tv)).setText(item.getContent());
        ((TextView) convertView.findViewById(R.id.msg_item_time_tv)).setText(item.getCreateTime());
        return convertView;
    }
}
