/*
 * Binds comprehensive-governance items to rows of item_danger_list, showing each item's title and
 * publish time. Rows are reused through a Holder kept in the view tag. A tap passes the row's
 * position and MicroBean to the MicroItemOnClickListener. The caller's list instance is kept, so
 * changes to it show after notifyDataSetChanged.
 */
package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.MicroBean;
import com.dratelor.xunwei.precaution.listener.MicroItemOnClickListener;

import java.util.List;

/**
 * 综治清单列表适配器
 */
public class DangerListAdapter extends BaseAdapter {

	private Context mContext;
	private List<MicroBean> mItems;
	private MicroItemOnClickListener mListener;

	public DangerListAdapter(Context context, List<MicroBean> list,
			MicroItemOnClickListener listener) {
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
					R.layout.item_danger_list, null);
			// Tagging the Holder at inflation lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
			holder.mTitleView = (TextView) convertView
					.findViewById(R.id.danger_item_title_tv);
			holder.mTimeView = (TextView) convertView
					.findViewById(R.id.danger_item_time_tv);
			holder.mTypeView = (TextView) convertView
					.findViewById(R.id.danger_item_type_tv);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final MicroBean item = (MicroBean) getItem(position);

		holder.mTitleView.setText(item.getTitle());
		// The publish time is concatenated as is, so a null value shows as the text "null" after
		// the label.
		holder.mTimeView.setText("时间:  " + item.getPublishTime());
		// The listener is rebound on every call, so a recycled row reports its current position
		// and item.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mListener != null) {
					mListener.OnZongZhiItemClick(position, item);
				}
			}
		});

		return convertView;
	}

	private static class Holder {
		TextView mTitleView, mTimeView, mTypeView;
	}

}
