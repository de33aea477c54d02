/*
 * Binds the user's own missions to rows of item_my_mission_list, showing title, type, subtype,
 * start address and time range. Each row also carries a status badge whose text, border drawable
 * and text colour depend on the status code. Rows are reused through a Holder in the view tag. A
 * tap passes position and item to the MyMissionItemOnClickListener.
 */
package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.MyMissionListInfoBean;
import com.dratelor.xunwei.precaution.listener.MyMissionItemOnClickListener;

import java.util.List;

/**
 * 我的任务列表适配器
 */
public class MyMissionListAdapter extends BaseAdapter {

	private Context mContext;
	private List<MyMissionListInfoBean> mItems;
	private MyMissionItemOnClickListener mListener;

	public MyMissionListAdapter(Context context,
			List<MyMissionListInfoBean> list,
			MyMissionItemOnClickListener listener) {
		mContext = context;
		mItems = list;
		mListener = listener;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so no rows are drawn.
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
					R.layout.item_my_mission_list, null);
			// Tagging the Holder once at inflation lets recycled rows skip the six findViewById
			// lookups.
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
			holder.mStatusView = (TextView) convertView
					.findViewById(R.id.mission_item_status_tv);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final MyMissionListInfoBean item = (MyMissionListInfoBean) getItem(position);

		holder.mTitleView.setText(item.getTitle());
		holder.mTypeView.setText(item.getTypeName());
		holder.mSubTypeView.setText(item.getSubTypeName());
		holder.mAddressView.setText(item.getStartAddr());
		holder.mTimeView.setText(item.getStartTime() + "~" + item.getEndTime());
		// 0:待执行 1:执行中 2:已完成 3:已取消 4:已过期
		if (item.getStatus() == 0) {
			// Pending missions get the blue border and the app's main colour.
			holder.mStatusView
					.setText("待执行");
			holder.mStatusView
					.setBackgroundResource(R.drawable.item_mission_text_border_blue);
			holder.mStatusView
					.setTextColor(mContext.getResources().getColor(R.color.main_color));
		}
		// The checks are separate ifs rather than a chain, and a status matches at most one of
		// them. A value outside 0 to 4 matches none, which leaves the status view as it was.
		if (item.getStatus() == 1) {
			// In-progress missions use the green border and green text.
			holder.mStatusView
					.setText("执行中");
			holder.mStatusView
					.setBackgroundResource(R.drawable.item_mission_text_border_green);
			holder.mStatusView
					.setTextColor(mContext.getResources().getColor(R.color.green));
		}
		// Completed, cancelled and expired missions share the gray border and gray text; only the
		// label tells them apart.
		if (item.getStatus() == 2) {
			holder.mStatusView
					.setText("已完成");
			holder.mStatusView
					.setBackgroundResource(R.drawable.item_mission_text_border_gray);
			holder.mStatusView
					.setTextColor(mContext.getResources().getColor(R.color.gray));
		}
		if (item.getStatus() == 3) {
			holder.mStatusView
					.setText("已取消");
			holder.mStatusView
					.setBackgroundResource(R.drawable.item_mission_text_border_gray);
			holder.mStatusView
					.setTextColor(mContext.getResources().getColor(R.color.gray));
		}
		if (item.getStatus() == 4) {
			holder.mStatusView
					.setText("已过期");
			holder.mStatusView
					.setBackgroundResource(R.drawable.item_mission_text_border_gray);
			holder.mStatusView
					.setTextColor(mContext.getResources().getColor(R.color.gray));
		}
		// The listener is rebound on every bind, so a recycled row reports its current position
		// and item.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mListener != null) {
					mListener.OnMyMissionItemClick(position, item);
				}
			}
		});

		return convertView;
	}

	private static class Holder {
		TextView mTitleView, mTypeView, mSubTypeView, mAddressView, mTimeView,
				mStatusView;
	}

}
