/*
 * Binds collection records to rows of item_collection_list, showing a type label, the collection
 * time and the address. Inflated rows are reused through a Holder stored in the view tag. A tap on
 * a row passes its position and record to the CollectionitemOnClickListener. The adapter keeps the
 * caller's list instance, so changes to that list appear after notifyDataSetChanged.
 */
package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.CollectionListInfoBean;
import com.dratelor.xunwei.precaution.listener.CollectionitemOnClickListener;

import java.util.List;

/**
 * 采集记录列表适配器
 */
public class CollectionListAdapter extends BaseAdapter {

	private Context mContext;
	private List<CollectionListInfoBean> mItems;
	private CollectionitemOnClickListener mListener;

	public CollectionListAdapter(Context context,
			List<CollectionListInfoBean> list,
			CollectionitemOnClickListener listener) {
		mContext = context;
		mItems = list;
		mListener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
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
					R.layout.item_collection_list, null);
			// The Holder is tagged once at inflation, and recycled rows carry it back, so
			// findViewById runs only once per row view.
			convertView.setTag(holder);
			holder.mTitleView = (TextView) convertView
					.findViewById(R.id.collection_item_title_tv);
			holder.mTimeView = (TextView) convertView
					.findViewById(R.id.collection_item_time_tv);
			holder.mAddressView = (TextView) convertView
					.findViewById(R.id.collection_item_address_tv);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final CollectionListInfoBean item = (CollectionListInfoBean) getItem(position);

		// typeId 0 shows "车辆采集"; every other value, including unknown ones, shows "人员采集".
		holder.mTitleView.setText(item.getTypeId() == 0 ? "车辆采集" : "人员采集");
		holder.mTimeView.setText("时间: " + item.getCollectTime());
		holder.mAddressView.setText("地址: " + item.getCollectionAddr());
		// The listener is reset on every bind, so a recycled row reports its current position and
		// item rather than the ones it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mListener != null) {
					mListener.OnCollectionItemClick(position, item);
				}
			}
		});

		return convertView;
	}

	private static class Holder {
		TextView mTitleView, mTimeView, mAddressView;
	}

}
