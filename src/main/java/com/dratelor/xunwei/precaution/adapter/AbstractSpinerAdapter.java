/*
 * Base adapter for a drop-down list. It holds a list of items and shows each one in an item_spiner
 * row as its String.valueOf text; refreshData replaces the whole list.
 */
package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.NoticeTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择列表的适配器：每行显示一项的文字（toString）
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

    /** 选中了下拉列表的一项 */
    public interface IOnItemSelectListener {
        /**
         * Typed to NoticeTypeBean rather than T, so listeners receive that bean whatever element
         * type the adapter holds.
         */
        void onItemClick(int pos, NoticeTypeBean bean);
    }

    private Context mContext;
    private List<T> mObjects = new ArrayList<>();

    public AbstractSpinerAdapter(Context context) {
        mContext = context;
    }

    /** 换上新的各项；selIndex 是调用方当前选中的一项，由调用方自己的文字显示，列表不另标记 */
    public void refreshData(List<T> objects, int selIndex) {
        // The caller's list is kept by reference, not copied, so later changes to it show on the
        // next redraw.
        mObjects = objects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int pos) {
        return mObjects.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row root is cast to TextView below, so the root of item_spiner must be a
            // TextView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spiner, parent, false);
        }
        ((TextView) convertView).setText(String.valueOf(getItem(pos)));
        return convertView;
    }
}
