package com.dratelor.xunwei.precaution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;

import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;

import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.GridViewAdapter;
import com.dratelor.xunwei.precaution.adapter.MissionListAdapter;
import com.dratelor.xunwei.precaution.bean.HomeMenuItem;
import com.dratelor.xunwei.precaution.bean.MissionListInfoBean;
import com.dratelor.xunwei.precaution.fragment.MyMissionFragment;
import com.dratelor.xunwei.precaution.listener.MissionItemOnClickListener;
import com.dratelor.xunwei.precaution.request.API;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CommonRequest;
import com.dratelor.xunwei.precaution.request.res.GetMissionListResult;
import com.dratelor.xunwei.precaution.service.ConnService;
import com.dratelor.xunwei.precaution.util.Contants;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：功能宫格，启动在线心跳
 */
public class MainActivity extends BaseActivity implements GridViewAdapter.OnMenuItemClickListener,
        MissionItemOnClickListener {
    private ListView mMissionListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getTitleBar().setTitle(R.string.app_name);
        GridView grid = $(R.id.home_grid);
        grid.setAdapter(new GridViewAdapter(this, getMenuItems(), this));
        startService(new Intent(this, ConnService.class));
        initMissions(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMissions();
    }

    private List<HomeMenuItem> getMenuItems() {
        List<HomeMenuItem> items = new ArrayList<>();
        items.add(new HomeMenuItem(getString(R.string.home_study), R.mipmap.home_study, TrainingActivity.class));
        return items;
    }

    @Override
    public void onMenuItemClickde(int position, HomeMenuItem item) {
        jump(item.getTargetClass(), false, new Bundle());
    }

    /** 任务大厅（任务列表）和我的任务 */
    private void initMissions(Bundle savedInstanceState) {
        mMissionListView = $(R.id.home_mission_list);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_my_mission, new MyMissionFragment()).commit();
        }
    }

    private void loadMissions() {
        CommonRequest req = new CommonRequest();
        req.setSession(SpUtil.getSp().read("session", ""));
        Request.getRequest(this).post(API.GET_MISSON_LIST_URL, GetMissionListResult.class, req, true, CachePolicy.NONE,
                new SuccListener<GetMissionListResult>() {
                    @Override
                    public void onSuccess(IRequest<?> request, GetMissionListResult result) {
                        mMissionListView.setAdapter(new MissionListAdapter(MainActivity.this, result.getMissionList(),
                                MainActivity.this));
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        ToastUtils.show(MainActivity.this, error.errmsg);
                    }
                });
    }

    @Override
    public void OnMissionItemClick(int position, MissionListInfoBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Contants.BundleKey.MISSION, bean);
        jump(MissionDetailActivity.class, false, bundle);
    }
}
