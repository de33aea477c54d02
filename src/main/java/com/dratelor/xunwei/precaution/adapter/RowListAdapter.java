/*
 * Base adapter that inflates one row layout for every item and leaves the row's content and its
 * taps to a subclass. getView drives both hooks: it reuses or inflates the row, calls bind with
 * the current item, then installs a click listener that captures that position and item for
 * onItemClick.
 */
package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 简单列表适配器：每项用同一个行布局，子类填行、处理点击
 */
public abstract class RowListAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final List<? extends T> mItems;
    private final int mLayout;

    protected RowListAdapter(Context context, List<? extends T> items, int layout) {
        mContext = context;
        mItems = items;
        mLayout = layout;
    }

    /** 把一项的内容填进行 */
    protected abstract void bind(View row, T item);

    /** 点击了一行 */
    protected abstract void onItemClick(int position, T item);

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never asks for a row or an item.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
        }
        final T item = getItem(position);
        bind(convertView, item);
        // The listener is replaced on every bind, so a recycled row reports its current position
        // and item, not the ones it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position, item);
            }
        });
        return convertView;
    }
}
