/*
 * Shows hotline categories as a grid of icon tiles and opens the detail list for the tapped one.
 * getMenuItems builds nine HomeMenuItem entries in a fixed order, GridViewAdapter renders them,
 * and taps come back to onMenuItemClickde with the tile's position. That position is passed on as
 * the HOTLINE_TYPE extra, and HotLineDetailActivity's switch maps it to a pair of string arrays,
 * so the item order here and the case numbers there have to stay aligned. The title bar's left
 * button closes the screen through onClick.
 */
package com.dratelor.xunwei.precaution.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.GridViewAdapter;
import com.dratelor.xunwei.precaution.bean.HomeMenuItem;
import com.dratelor.xunwei.precaution.util.Contants;

import java.util.ArrayList;
import java.util.List;

public class HotLineTypeActivity extends BaseActivity implements View.OnClickListener, GridViewAdapter.OnMenuItemClickListener {

    private static final String TAG = HotLineTypeActivity.class.getSimpleName();
    private GridView mGridView;
    private GridViewAdapter mAdapter;
    private List<HomeMenuItem> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_hot_line_type);
        initView();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.service_guide).setLeftImg(R.mipmap.titlebar_back, this);
        mGridView = (GridView) $(R.id.hot_line_type_grid);
        // A transparent selector hides the grid's default pressed and selected highlight on the
        // tiles.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        initGridView();
    }

    private void initGridView() {
        mAdapter = new GridViewAdapter(this, getMenuItems(), this);
        mGridView.setAdapter(mAdapter);
    }

    private List<HomeMenuItem> getMenuItems() {
        Resources res = getResources();
        // The list is rebuilt on each call and also kept in the list field. Each item names
        // HotLineDetailActivity as its target class.
        list = new ArrayList<HomeMenuItem>();
        // An item's position in this list is its category index. For example, the fourth item
        // added (index 3) makes the detail screen load the arrays of its case 3.
        HomeMenuItem item = new HomeMenuItem(res.getString(R.string.生活), R.mipmap.hotline_shenghuo, HotLineDetailActivity.class);
        list.add(item);
        item = new HomeMenuItem(res.getString(R.string.银行), R.mipmap.hotline_yinhang, HotLineDetailActivity.class);
        list.add(item);
        item = new HomeMenuItem(res.getString(R.string.政府), R.mipmap.hotline_zhengfu, HotLineDetailActivity.class);
        list.add(item);
        item = new HomeMenuItem(res.getString(R.string.保险), R.mipmap.hotline_baoxian, HotLineDetailActivity.class);
        list.add(item);
        item = new HomeMenuItem(res.getString(R.string.交通), R.mipmap.hotlin_jiaotong, HotLineDetailActivity.class);
        list.add(item);
        item = new HomeMenuItem(res.getString(R.string.派出所), R.mipmap.hotline_paichusuo, HotLineDetailActivity.class);
        list.add(item);
        item = new HomeMenuItem(res.getString(R.string.电信), R.mipmap.hotline_dianxin, HotLineDetailActivity.class);
        list.add(item);
        item = new HomeMenuItem(res.getString(R.string.医院), R.mipmap.hotline_yiyuan, HotLineDetailActivity.class);
        list.add(item);
        item = new HomeMenuItem(res.getString(R.string.其他), R.mipmap.hotline_qita, HotLineDetailActivity.class);
        list.add(item);

        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
        }
    }

    @Override
    public void onMenuItemClickde(int index, HomeMenuItem item) {
        Bundle bundle = new Bundle();
        // The item argument, and the class it carries, are not used. Only the index is passed,
        // under the same key the detail activity reads, and jump is given the detail class, false
        // and this bundle.
        bundle.putInt(Contants.BundleKey.HOTLINE_TYPE, index);
        jump(HotLineDetailActivity.class, false, bundle);
    }
}
