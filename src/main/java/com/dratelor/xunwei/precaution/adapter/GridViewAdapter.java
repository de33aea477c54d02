/*
 * Fills home-menu grid cells with a title and an icon from each HomeMenuItem. It also overlays
 * count badges on the first two cells: position 0 shows the unread count and position 1 the access
 * mission count. The badges live in adapter fields across getView calls, so each rebind hides the
 * previous badge before creating a new one, or hides it when the count drops to zero. Taps go to
 * the OnMenuItemClickListener with position and item.
 */
package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratelor.xunwei.junior.lib.view.BadgeView2;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.HomeMenuItem;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<HomeMenuItem> mItems;
	private OnMenuItemClickListener mListener;
	/**
	 * This is the badge over position 0's icon, kept so the next bind of that cell can hide it; it
	 * stays null until a positive unread count is first shown.
	 */
	BadgeView2 noticeBv;
	BadgeView2 missionBv;

	public GridViewAdapter(Context context, List<HomeMenuItem> list,
			OnMenuItemClickListener listener) {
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
					R.layout.item_home_menu, null);
			convertView.setTag(holder);
			holder.homeLay = convertView.findViewById(R.id.home_menu_view);
			holder.mTitleView = (TextView) convertView
					.findViewById(R.id.tv_item_title);
			holder.mImage = (ImageView) convertView
					.findViewById(R.id.img_item_image);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final HomeMenuItem item = (HomeMenuItem) getItem(position);

		holder.mTitleView.setText(item.getTitle());
		holder.mImage.setImageResource(item.getResId());
		// For example, an unread count of 3 hides any earlier badge, attaches a new one reading
		// "3" and shows it. A count of 0 takes the else branch and only hides the existing badge.
		if (position == 0 && item.getUnreadCount() > 0) {
			if (noticeBv != null) {
				noticeBv.hide();
			}
			noticeBv = new BadgeView2(mContext, holder.mImage);
			noticeBv.setText(String.valueOf(item.getUnreadCount()));
			noticeBv.setBadgePosition(2);
			noticeBv.toggle();
		} else if (position == 0 && noticeBv != null) {
			noticeBv.hide();
		}

		// Position 1 follows the same scheme as position 0, driven by getAccessMissionCount and
		// the missionBv field.
		if (position == 1 && item.getAccessMissionCount() > 0) {
			if (missionBv != null) {
				missionBv.hide();
			}
			missionBv = new BadgeView2(mContext, holder.mImage);
			missionBv.setText(String.valueOf(item.getAccessMissionCount()));
			missionBv.setBadgePosition(2);
			missionBv.toggle();
		} else if (position == 1 && missionBv != null) {
			missionBv.hide();
		}

		if (mListener != null) {
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					mListener.onMenuItemClickde(position, item);
				}
			});
		} else {
			// With no listener the click handler is cleared, so a recycled cell keeps no earlier
			// handler.
			convertView.setOnClickListener(null);
		}

		return convertView;
	}

	private static class Holder {
		TextView mTitleView;
		ImageView mImage;
		View homeLay;
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClickde(int position, HomeMenuItem item);
	}
}
