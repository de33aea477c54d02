/*
 * Shows one name per row for either police stations or WeChat hall entries, depending on which
 * constructor is used. Each constructor stores only its own listener, so the other listener field
 * stays null, and onItemClick routes the tap on that.
 */
package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.PoliceStation;
import com.dratelor.xunwei.precaution.bean.WeixinBean;
import com.dratelor.xunwei.precaution.listener.StationItemClickListener;
import com.dratelor.xunwei.precaution.listener.WeixinItemClickListener;

import java.util.List;

/**
 * 名称列表适配器：派出所（StationItemClickListener）或微信大厅的各项（WeixinItemClickListener），
 * 每行一个名称，点击交给各自的监听
 */
public class StationListAdapter extends RowListAdapter<Object> {
    private StationItemClickListener mListener;
    private WeixinItemClickListener mWeixinListener;

    public StationListAdapter(Context context, List<PoliceStation> items, StationItemClickListener listener) {
        super(context, items, R.layout.item_station_list);
        mListener = listener;
    }

    /**
     * Both list parameters erase to the same List type, but the listener types differ, and that
     * keeps the two overloads distinct.
     */
    public StationListAdapter(Context context, List<WeixinBean> items, WeixinItemClickListener listener) {
        super(context, items, R.layout.item_station_list);
        mWeixinListener = listener;
    }

    @Override
    protected void bind(View row, Object item) {
        // Any item that is not a WeixinBean is cast to PoliceStation.
        String name = item instanceof WeixinBean ? ((WeixinBean) item).getName() : ((PoliceStation) item).getName();
        ((TextView) row.findViewById(R.id.station_item_name_tv)).setText(name);
    }

    @Override
    protected void onItemClick(int position, Object item) {
        if (mWeixinListener != null) {
            mWeixinListener.OnWeixinItemClicked(position, (WeixinBean) item);
        } else {
            mListener.OnStationItemClicked(position, (PoliceStation) item);
        }
    }
}
