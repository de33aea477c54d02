/*
 * Police-station grid that reuses GridViewAdapter unchanged, passing the HomeMenuItem list and
 * click listener straight to it.
 */
package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;

import com.dratelor.xunwei.precaution.bean.HomeMenuItem;

import java.util.List;

/**
 * 派出所功能宫格：与首页宫格同样的格子（标题、图标），点击交给 OnMenuItemClickListener
 */
public class PloliceStationGridViewAdapter extends GridViewAdapter {

    public PloliceStationGridViewAdapter(Context context, List<HomeMenuItem> list, OnMenuItemClickListener listener) {
        super(context, list, listener);
    }
}
