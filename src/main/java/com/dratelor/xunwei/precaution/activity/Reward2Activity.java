/*
 * Shows the points menu as a grid of five entries, each a HomeMenuItem holding a label, an icon
 * and the activity it opens. onCreate finds the grid in initView, then fills it in initGridView
 * from getMenuItems. GridViewAdapter reports taps back through onMenuItemClickde, which opens the
 * tapped item's target activity with an empty bundle.
 */
package com.dratelor.xunwei.precaution.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.GridViewAdapter;
import com.dratelor.xunwei.precaution.bean.HomeMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换
 *
 */

public class Reward2Activity extends BaseActivity implements View.OnClickListener, GridViewAdapter.OnMenuItemClickListener{
    private static final String TAG = Reward2Activity.class.getSimpleName();

    private GridViewAdapter     mAdapter;   //gridView适配器
    private GridView            mGridView;  //积分兑换总界面
    private List<HomeMenuItem>  list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_reward2);
        initView();
        initGridView();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.reward_exchange)
                .setLeftImg(R.mipmap.titlebar_back,this);
        mGridView = (GridView) $(R.id.reward_grid);
    }

    private void initGridView() {
        mAdapter = new GridViewAdapter(Reward2Activity.this, getMenuItems(), Reward2Activity.this);
        mGridView.setAdapter(mAdapter);
    }

    private List<HomeMenuItem> getMenuItems() {
        Resources res = getResources();
        list = new ArrayList<HomeMenuItem>();

        HomeMenuItem item = new HomeMenuItem(res.getString(R.string.抽奖), R.mipmap.reward_choujiang, ChoujiangActivity.class);
        list.add(item);
        HomeMenuItem item1 = new HomeMenuItem(res.getString(R.string.商城), R.mipmap.reward_shangcheng, RewardActivity.class);
        list.add(item1);
        HomeMenuItem item2 = new HomeMenuItem(res.getString(R.string.平安翼便利), R.mipmap.reward_dianxiaoer, DianXiaoErActivity.class);
        list.add(item2);
        HomeMenuItem item3 = new HomeMenuItem(res.getString(R.string.积分说明), R.mipmap.reward_jifenshuoming, IntegralDesActivity.class);
        list.add(item3);
        // The exchange entry opens the same RewardActivity as the shop entry.
        HomeMenuItem item4 = new HomeMenuItem(res.getString(R.string.积分兑换), R.mipmap.reward_jifenduihuan, RewardActivity.class);
        list.add(item4);

        return list;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_bar_left:
                finish();
                break;
        }
    }

    @Override
    public void onMenuItemClickde(int position, HomeMenuItem item) {
        // The grid's tag works as a one-second lock against repeated taps. The first tap sets it
        // and opens the target, taps while it is set are ignored, and the posted runnable clears
        // it after 1000 ms. Example: two taps 300 ms apart open one screen, while a tap at 1200 ms
        // opens another.
        Object lock = mGridView.getTag();
        if (lock == null) {
            mGridView.setTag(new Object());
            mGridView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mGridView != null) {
                        mGridView.setTag(null);
                    }
                }
            }, 1000);
            Bundle bundle = new Bundle();
            jump(item.getTargetClass(), false, bundle);
        }
    }
}
