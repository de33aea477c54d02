package com.dratelor.xunwei.precaution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.GridViewAdapter;
import com.dratelor.xunwei.precaution.bean.HomeMenuItem;
import com.dratelor.xunwei.precaution.service.ConnService;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：功能宫格，启动在线心跳
 */
public class MainActivity extends BaseActivity implements GridViewAdapter.OnMenuItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getTitleBar().setTitle(R.string.app_name);
        GridView grid = $(R.id.home_grid);
        grid.setAdapter(new GridViewAdapter(this, getMenuItems(), this));
        startService(new Intent(this, ConnService.class));
    }

    private List<HomeMenuItem> getMenuItems() {
        List<HomeMenuItem> items = new ArrayList<>();
        items.add(new HomeMenuItem(getString(R.string.home_police_station), R.mipmap.hotline_paichusuo, PoliceStationActivity.class));
        items.add(new HomeMenuItem(getString(R.string.service_guide), R.mipmap.service_guide1, HotLineActivity.class));
        items.add(new HomeMenuItem(getString(R.string.reward_exchange), R.mipmap.home_reward, Reward2Activity.class));
        items.add(new HomeMenuItem(getString(R.string.积分兑换), R.mipmap.home_integral_reward, IntegralRewardActivity.class));
        items.add(new HomeMenuItem(getString(R.string.dialy_sign), R.mipmap.home_sign_in, CalendarActivity.class));
        items.add(new HomeMenuItem(getString(R.string.home_notice), R.mipmap.home_notice, NoticeActivity.class));
        items.add(new HomeMenuItem(getString(R.string.weixin_hall), R.mipmap.home_weixin, WeixinHallActivity.class));
        return items;
    }

    @Override
    public void onMenuItemClickde(int position, HomeMenuItem item) {
        jump(item.getTargetClass(), false, new Bundle());
    }
}
