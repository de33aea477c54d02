/*
 * Fetches the area list from the server, flattens the police stations of every area into one list,
 * and opens a detail screen for a tapped station. loadData runs once from onCreate. Its success
 * callback stores the areas in mList and calls refresh, which appends every area's stations to
 * mStationList and sets a new StationListAdapter over them. Pull-refresh and load-more are both
 * off, so the list is loaded only once per activity instance.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;

import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.junior.lib.view.pullrefresh.XListView;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.StationListAdapter;
import com.dratelor.xunwei.precaution.bean.PoliceStation;
import com.dratelor.xunwei.precaution.bean.RegArea;
import com.dratelor.xunwei.precaution.listener.StationItemClickListener;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.RegAreaRequest;
import com.dratelor.xunwei.precaution.request.res.GetRegAreaResult;
import com.dratelor.xunwei.precaution.util.Contants;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 派出所列表
 */
public class StationTypeActivity extends BaseActivity implements View.OnClickListener, StationItemClickListener {


    private XListView mListView;

    /**
     * 汇总区域数据
     */
    private List<RegArea> mList;

    /**
     * 汇总派出所数据
     */
    private List<PoliceStation> mStationList = new ArrayList<>();

    /**
     * 列表数据适配器
     */
    StationListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_station_list);
        initView();
        loadData();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.home_station_map).setLeftImg(R.mipmap.titlebar_back, this);
        mListView = (XListView) $(R.id.station_list);
        // Both pull gestures are disabled and no listener is set, because this list never reloads
        // or pages.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(false);
        mListView.setXListViewListener(null);
    }

    private void loadData() {
        // No session is set on this request; the empty RegAreaRequest is sent as it is.
        RegAreaRequest req = new RegAreaRequest();
        Request
                .getRequest(this)
                .post("https://service.example/hamipeople-rs/account/areaList",
                        GetRegAreaResult.class, req, true, CachePolicy.NONE,
                        new SuccListener<GetRegAreaResult>() {

                            @Override
                            public void onSuccess(IRequest<?> request,
                                                  GetRegAreaResult result) {
                                // The areas are stored in the field first because refresh reads
                                // mList rather than taking a parameter.
                                mList = result.getAreaList();
                                dismissLoadingDialog();
                                refresh();
                            }
                        }, new ErrorListener() {

                            @Override
                            public void onError(IRequest<?> request,
                                                CubeError error) {
                                dismissLoadingDialog();
                                ToastUtils.show(StationTypeActivity.this, error.errmsg);
                            }
                        });
    }


    private void refresh() {
        // Stations are appended in area order. Example: an area with 3 stations followed by one
        // with 2 gives a 5-row list. mStationList is only ever appended to here, so it holds every
        // station added since the activity was created.
        for (RegArea area : mList) {
            mStationList.addAll(area.getPoliceStations());
        }
        mAdapter = new StationListAdapter(this, mStationList, this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.title_bar_left) {
            finish();
        }
    }


    /**
     * The tapped station is passed on serialized under Contants.BundleKey.STATION for
     * StationDetailActivity.
     */
    @Override
    public void OnStationItemClicked(int position, PoliceStation bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Contants.BundleKey.STATION, bean);
        jump(StationDetailActivity.class, false, bundle);
    }

}
