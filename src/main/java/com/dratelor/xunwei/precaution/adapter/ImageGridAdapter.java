/*
 * Grid for choosing up to MAX_PIC_COUNT photos: one cell per PhotoModel, plus a trailing "+" cell
 * while there is room. Cells are square at mColumnWidth, which is set through setColumnWidth, and
 * each photo is drawn from its original path. A cell's delete button removes that photo from the
 * list in place. Tapping the "+" cell calls OnAddImageClickListener so the caller can pick more
 * photos and pass the list back through update.
 */
package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dratelor.xunwei.precaution.ImageLoaderManager;
import com.dratelor.xunwei.precaution.R;
import com.photoselector.model.PhotoModel;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

	public static final int MAX_PIC_COUNT = 9;
	private ArrayList<PhotoModel> mPhotos;
	private Context mContext;
	private OnAddImageClickListener mListener;
	private int mColumnWidth;

	public ImageGridAdapter(Context context, ArrayList<PhotoModel> list,
			OnAddImageClickListener listener) {
		mContext = context;
		mListener = listener;
		update(list);
	}

	/**
	 * 更新或刷新图片列表
	 * 
	 * @param list
	 */
	public void update(ArrayList<PhotoModel> list) {
		mPhotos = list;
		// A null list is swapped for an empty one, so later calls can use size() without null
		// checks.
		if (mPhotos == null) {
			mPhotos = new ArrayList<PhotoModel>();
		}
		notifyDataSetChanged();
	}

	public int getColumnWidth() {
		return mColumnWidth;
	}

	public void setColumnWidth(int columnWidth) {
		this.mColumnWidth = columnWidth;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count is the photos plus one add cell, capped at nine: 3 photos give 4 cells, 8 give
		// 9, and 9 give 9 with no add cell.
		return mPhotos.size() + 1 <= ImageGridAdapter.MAX_PIC_COUNT ? mPhotos
				.size() + 1 : ImageGridAdapter.MAX_PIC_COUNT;
	}

	@Override
	public Object getItem(int position) {
		return mPhotos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.item_report_img_grid, null);
		ImageView addImg = (ImageView) view
				.findViewById(R.id.notice_grid_add_item);
		final ImageView delBtn = (ImageView) view
				.findViewById(R.id.notice_grid_del_item);

		delBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This removes from the same list instance given to update, so the caller's list
				// shrinks as well.
				mPhotos.remove(position);
				notifyDataSetChanged();
			}
		});
		// mColumnWidth starts at 0, so setColumnWidth has to be called before cells get a size.
		view.setLayoutParams(new AbsListView.LayoutParams(mColumnWidth,
				mColumnWidth));
		int count = mPhotos.size();
		// The cell just after the last photo is the "+" cell, shown without a delete button.
		if (position == count) {
			addImg.setImageResource(R.mipmap.add_photo_bg);
			delBtn.setVisibility(View.GONE);
		} else {
			delBtn.setVisibility(View.VISIBLE);
			ImageLoaderManager.loadDisk(mPhotos.get(position).getOriginalPath(), addImg);
		}

		addImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int count = mPhotos.size();
				// The size is read again at click time, so only the "+" cell fires the callback,
				// and only while below the maximum.
				if (count < MAX_PIC_COUNT) {
					if (position == count) {
						if (mListener != null) {
							mListener.onAddImageClicked();
						}
					}
				}
			}
		});
		return view;
	}

	/**
	 * "+"加号点击监听
	 */
	public interface OnAddImageClickListener {
		void onAddImageClicked();
	}

}
