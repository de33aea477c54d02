/*
 * Grid adapter for report-detail images. Each URL in the array becomes a square ImageView loaded
 * by Glide, and tapping one reports its position and URL to the ReportDetailImageOnClickListener.
 */
package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dratelor.xunwei.precaution.listener.ReportDetailImageOnClickListener;

/**
 * 举报详情的图片宫格：按地址加载各张图片，点一张告诉监听者它的序号和地址
 */
public class ReportImageGridAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Kept by reference; the count, the items and the views all index into this array.
     */
    private final String[] mUrls;
    private final ReportDetailImageOnClickListener mListener;

    public ReportImageGridAdapter(Context context, String[] urls, ReportDetailImageOnClickListener listener) {
        mContext = context;
        mUrls = urls;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mUrls.length;
    }

    @Override
    public Object getItem(int position) {
        return mUrls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not used, so every call builds a fresh view and starts a new Glide load.
        ImageView image = new ImageView(mContext);
        // 96 dp converted to pixels: at density 2.0 that is 192 px, truncated to an int.
        int size = (int) (96 * mContext.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        // Cropping to fill the square keeps every cell the same size whatever the image's aspect
        // ratio.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(mUrls[position]).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final and captured here, so each view reports the index it was built
                // for.
                mListener.OnReportDetailImageItemClick(position, mUrls[position]);
            }
        });
        return image;
    }
}
