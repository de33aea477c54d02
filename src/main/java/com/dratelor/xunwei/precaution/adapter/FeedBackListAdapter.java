package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.FeedBackBean;
import com.dratelor.xunwei.precaution.listener.FeedBackListener;

import java.util.List;

/**
 * 反馈记录：内容和提交时间，点击一条交给 FeedBackListener
 */
public class FeedBackListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<FeedBackBean> mItems;
    private final FeedBackListener mListener;

    public FeedBackListAdapter(Context context, List<FeedBackBean> items, FeedBackListener listener) {
        mContext = context;
        mItems = items;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public FeedBackBean getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feedback_list, parent, false);
        }
        final FeedBackBean item = getItem(position);
        ((TextView) convertView.findViewById(R.id.feedback_item_advice_tv)).setText(item.getAdvice());
        ((TextView) convertView.findViewById(R.id.feedback_item_time_tv)).setText(item.getCreateTime());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnFeedbackItemClicked(position, item);
            }
        });
        return convertView;
    }
}
