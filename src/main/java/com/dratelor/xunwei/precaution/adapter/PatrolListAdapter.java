/*
 * Patrol record rows built on RowListAdapter with item_patrol_list. The title, start time and
 * mileage are bound, and taps go with their position and bean to the PatrolItemOnClickListener.
 */
package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.PatrolListInfoBean;
import com.dratelor.xunwei.precaution.listener.PatrolItemOnClickListener;

import java.util.List;

/**
 * 巡逻记录：标题、开始时间和里程，点击一条交给 PatrolItemOnClickListener
 */
public class PatrolListAdapter extends RowListAdapter<PatrolListInfoBean> {
    private final PatrolItemOnClickListener mListener;

    public PatrolListAdapter(Context context, List<PatrolListInfoBean> items, PatrolItemOnClickListener listener) {
        super(context, items, R.layout.item_patrol_list);
        mListener = listener;
    }

    /**
     * Mileage is rounded to the nearest whole number and given the suffix 米; for example, 1234.5
     * shows as 1235米.
     */
    @Override
    protected void bind(View row, PatrolListInfoBean item) {
        ((TextView) row.findViewById(R.id.patrol_item_title_tv)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.patrol_item_time_tv)).setText(item.getStartTime());
        ((TextView) row.findViewById(R.id.patrol_item_miles_tv)).setText(Math.round(item.getMileage()) + "米");
    }

    @Override
    protected void onItemClick(int position, PatrolListInfoBean item) {
        // Called directly, so the listener must be set before rows are tapped.
        mListener.OnPatrolItemClick(position, item);
    }
}
