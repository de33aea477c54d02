package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.PoliceStation;
import com.dratelor.xunwei.precaution.listener.StationItemClickListener;

import java.util.List;

/**
 * 派出所列表适配器：每行一个名称，点击交给 StationItemClickListener
 */
public class StationListAdapter extends RowListAdapter<PoliceStation> {
    private StationItemClickListener mListener;

    public StationListAdapter(Context context, List<PoliceStation> items, StationItemClickListener listener) {
        super(context, items, R.layout.item_station_list);
        mListener = listener;
    }

    @Override
    protected void bind(View row, PoliceStation item) {
        ((TextView) row.findViewById(R.id.station_item_name_tv)).setText(item.getName());
    }

    @Override
    protected void onItemClick(int position, PoliceStation item) {
        mListener.OnStationItemClicked(position, item);
    }
}
