/*
 * Message rows built on RowListAdapter with the item_msg_list layout, showing each message's
 * title, content and creation time; taps are accepted but do nothing.
 */
package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.MSGListBean;

import java.util.List;

/**
 * 消息列表：标题、内容、时间
 */
public class MSGListAdapter extends RowListAdapter<MSGListBean> {

    public MSGListAdapter(Context context, List<MSGListBean> items) {
        super(context, items, R.layout.item_msg_list);
    }

    @Override
    protected void bind(View row, MSGListBean item) {
        ((TextView) row.findViewById(R.id.msg_item_title_tv)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.msg_item_content_tv)).setText(item.getContent());
        ((TextView) row.findViewById(R.id.msg_item_time_tv)).setText(item.getCreateTime());
    }

    /**
     * Left empty, so tapping a message row has no effect.
     */
    @Override
    protected void onItemClick(int position, MSGListBean item) {
    }
}
