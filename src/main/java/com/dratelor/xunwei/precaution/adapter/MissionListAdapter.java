/*
 * Binds open missions to rows of item_mission_list with title, type, subtype, start address, time
 * range and required head count. When a device location has been supplied through setaMapLocation,
 * each row also shows the straight-line distance in metres from that location to the mission's
 * start point, computed with AMapUtils. Rows are reused through a Holder tag. Taps pass position
 * and item to the MissionItemOnClickListener.
 */
package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.MissionListInfoBean;
import com.dratelor.xunwei.precaution.listener.MissionItemOnClickListener;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 任务列表适配器
 */
public class MissionListAdapter extends BaseAdapter {

	private Context mContext;
	private List<MissionListInfoBean> mItems;
	private MissionItemOnClickListener mListener;
	/**
	 * This is the location used for distances; it is null until set, and while it is null no
	 * distance is computed.
	 */
	private AMapLocation aMapLocation;


	public AMapLocation getaMapLocation() {
		return aMapLocation;
	}

	/**
	 * The setter does not redraw, so the list has to be notified before distances appear or
	 * change.
	 */
	public void setaMapLocation(AMapLocation aMapLocation) {
		this.aMapLocation = aMapLocation;
	}

	public MissionListAdapter(Context context, List<MissionListInfoBean> list,
			MissionItemOnClickListener listener) {
		mContext = context;
		mItems = list;
		mListener = listener;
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
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_mission_list, null);
			convertView.setTag(holder);
			holder.mTitleView = (TextView) convertView
					.findViewById(R.id.mission_item_title_tv);
			holder.mTypeView = (TextView) convertView
					.findViewById(R.id.mission_item_type_tv);
			holder.mSubTypeView = (TextView) convertView
					.findViewById(R.id.mission_item_subtype_tv);
			holder.mAddressView = (TextView) convertView
					.findViewById(R.id.mission_item_address_tv);
			holder.mTimeView = (TextView) convertView
					.findViewById(R.id.mission_item_time_tv);
			holder.mDistanceView = (TextView) convertView
					.findViewById(R.id.mission_item_distance_tv);
			holder.mNumView = (TextView) convertView
					.findViewById(R.id.mission_item_num_tv);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final MissionListInfoBean item = (MissionListInfoBean) getItem(position);

		holder.mTitleView.setText(item.getTitle());
		holder.mTypeView.setText(item.getTypeName());
		holder.mSubTypeView.setText(item.getSubTypeName());
		holder.mAddressView.setText(item.getStartAddr());
		holder.mTimeView.setText(item.getStartTime() + "~" + item.getEndTime());
		// A required number of 5 reads "  (需要5人)".
		holder.mNumView.setText("  (需要" + item.getRequiredNum() + "人)");
		if(aMapLocation != null){
			LatLng myLatlng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
			// Start coordinates arrive as strings and must parse as decimals. Double.parseDouble
			// throws on null or non-numeric text, and that exception propagates out of getView.
			LatLng missionLatlng = new LatLng(Double.parseDouble(item.getStartLatitude()), Double.parseDouble(item.getStartLongitude()));
			//计算两点之间的距离
			DecimalFormat fnum  = new DecimalFormat("##0");
			// The distance is in metres, and the "##0" pattern shows it as a whole number with at
			// least one digit, so 1234.6 shows as 1235 and 0.4 as 0.
			float distance = AMapUtils.calculateLineDistance(myLatlng, missionLatlng);
			holder.mDistanceView.setText("距我" + fnum.format(distance) + "米");
		}
		// The listener is rebound each time, so a recycled row reports its current position and
		// item.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mListener != null) {
					mListener.OnMissionItemClick(position, item);
				}
			}
		});

		return convertView;
	}

	private static class Holder {
		TextView mTitleView, mTypeView, mSubTypeView, mAddressView, mTimeView,
				mDistanceView, mNumView;
	}

}
