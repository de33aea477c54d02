/*
 * Feedback history rows. RowListAdapter inflates item_feedback_list for each row, this class binds
 * the advice and creation time, and taps go with their position and bean to the FeedBackListener
 * given at construction.
 */
package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.FeedBackBean;
import com.dratelor.xunwei.precaution.listener.FeedBackListener;

import java.util.List;

/**
 * 反馈记录：内容和提交时间，点击一条交给 FeedBackListener
 */
public class FeedBackListAdapter extends RowListAdapter<FeedBackBean> {
    private final FeedBackListener mListener;

    public FeedBackListAdapter(Context context, List<FeedBackBean> items, FeedBackListener listener) {
        super(context, items, R.layout.item_feedback_list);
        mListener = listener;
    }

    @Override
    protected void bind(View row, FeedBackBean item) {
        ((TextView) row.findViewById(R.id.feedback_item_advice_tv)).setText(item.getAdvice());
        ((TextView) row.findViewById(R.id.feedback_item_time_tv)).setText(item.getCreateTime());
    }

    @Override
    protected void onItemClick(int position, FeedBackBean item) {
        // The listener is called directly, so it must be non-null before any row can be tapped.
        mListener.OnFeedbackItemClicked(position, item);
    }
}
