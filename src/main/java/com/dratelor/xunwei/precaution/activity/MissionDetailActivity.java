/*
 * Shows one mission's details and lets the user claim it only when their current fix is under 1000
 * m from the mission's start point. onCreate reads the list entry from the intent, starts
 * repeating location updates, binds the views, then posts a detail request whose success callback
 * stores the full mission info and fills the text views. Each successful location callback sets
 * the GPS flag and, once that info has arrived, computes the straight-line distance to the start
 * coordinates into mDistance. The claim button checks the flag and mDistance before posting the
 * claim request, and onDestroy stops and releases the location client.
 */
package com.dratelor.xunwei.precaution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.MissionInfoBean;
import com.dratelor.xunwei.precaution.bean.MissionListInfoBean;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.MissionDetailRequest;
import com.dratelor.xunwei.precaution.request.req.MissionReceiveRequest;
import com.dratelor.xunwei.precaution.request.res.CommonResult;
import com.dratelor.xunwei.precaution.request.res.GetMissionInfoResult;
import com.dratelor.xunwei.precaution.util.Contants;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.text.DecimalFormat;

/**
 * 领取任务界面
 */
public class MissionDetailActivity extends BaseActivity implements
        View.OnClickListener, AMapLocationListener {

    private static final String TAG = MissionDetailActivity.class
            .getSimpleName();
    /**
     * List entry passed in by the caller; only its id is used here, as the mission id for both the
     * detail and the claim request.
     */
    private MissionListInfoBean bean;
    /**
     * Full mission details, null until the detail request succeeds; the map jump and the distance
     * calculation both do nothing while it is null.
     */
    private MissionInfoBean info;
    private TextView typeTv;
    private TextView titleTv;
    private TextView subTypeTv;
    private TextView desTv;
    private TextView startAddrTv;
    private TextView endAddrTv;
    private TextView timeTv;
    private TextView leaderTv;
    private TextView moreLeaderTv;
    private TextView collTimeTv;
    private TextView requestNumTv;
    private TextView adderssTv;
    private TextView distanceTv;
    private TextView mapTv;
    private TextView ReceiveTV;
    private AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient = null;

    /**
     * Set true on the first successful fix and never cleared; the claim button treats it as proof
     * that location access works.
     */
    private boolean GPSOpenFlag;
    /**
     * -1 means no distance yet; it stays -1 until a successful fix arrives after info is loaded,
     * so the claim button can tell "still measuring" from a real value.
     */
    private float mDistance = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_detail);
        Intent intent = getIntent();
        if (intent != null) {
            bean = (MissionListInfoBean) intent
                    .getSerializableExtra(Contants.BundleKey.MISSION);
        }
        getLocation();
        initView();
        // Reads bean.getId(), so the caller must have put the MISSION extra in the intent.
        loadData();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.mission_detail)
                .setLeftImg(R.mipmap.titlebar_back, this);

        typeTv = $(R.id.mission_type_tv);
        titleTv = $(R.id.mission_title_tv);
        subTypeTv = $(R.id.mission_subtype_tv);
        desTv = $(R.id.mission_des_tv);
        startAddrTv = $(R.id.mission_startaddr_tv);
        endAddrTv = $(R.id.mission_endaddr_tv);
        timeTv = $(R.id.mission_time_tv);
        leaderTv = $(R.id.mission_leaders_tv);
        moreLeaderTv = $(R.id.mission_more_leader_tv);
        collTimeTv = $(R.id.mission_collection_time_tv);
        requestNumTv = $(R.id.mission_number_tv);
        distanceTv = $(R.id.mission_detail_distance_tv);
        adderssTv = $(R.id.mission_current_adderss_tv);
        mapTv = $(R.id.mission_detail_map_tv);
        ReceiveTV = $(R.id.receive_mission_tv);

        mapTv.setOnClickListener(this);
        moreLeaderTv.setOnClickListener(this);
        ReceiveTV.setOnClickListener(this);
    }

    private void loadData() {
        MissionDetailRequest req = new MissionDetailRequest();
        // Session token from shared preferences, or an empty string when none is stored.
        req.setSession(SpUtil.getSp().read("session", ""));
        req.setMissionId(bean.getId());
        // The dialog stays up until one of the two callbacks dismisses it.
        openLoadingDialog(null, true);
        Request.getRequest(MissionDetailActivity.this).post(
                "https://api.example/hamipeople-rs/mission/missionInfo",
                GetMissionInfoResult.class, req, true, CachePolicy.NONE,
                new SuccListener<GetMissionInfoResult>() {

                    @Override
                    public void onSuccess(IRequest< ? > iRequest,
                            GetMissionInfoResult getMissionInfoResult) {
                        dismissLoadingDialog();
                        // From here on, location callbacks can compute the distance; the distance
                        // text first appears on the next fix, up to one 2000 ms interval later.
                        info = getMissionInfoResult.getMission();
                        refresh();
                    }
                }, new ErrorListener() {

                    @Override
                    public void onError(IRequest< ? > iRequest, CubeError cubeError) {
                        dismissLoadingDialog();
                        ToastUtils.show(MissionDetailActivity.this,
                                cubeError.errmsg);
                    }
                });
    }

    private void refresh() {
        typeTv.setText(info.getTypeName());
        titleTv.setText(info.getTitle());
        subTypeTv.setText("类型: " + info.getSubTypeName());
        desTv.setText("描述: " + info.getDescription());
        startAddrTv.setText("任务开始地址: " + info.getStartAddr());
        endAddrTv.setText("任务结束地址: " + info.getEndAddr());
        timeTv.setText("任务时间: " + info.getStartTime() + "至" + info.getEndTime());
        leaderTv.setText("领队: " + info.getLeaderName() + "("
                + info.getLeaderPhone() + ")");
        requestNumTv.setText("所需人数: " + info.getRequiredNum() + "人");
        collTimeTv.setText("领取时间: " + info.getStartTime() + "至"
                + info.getEndTime());
    }

    /**
     * High-accuracy mode with a 2000 ms interval makes onLocationChanged fire repeatedly until
     * onDestroy stops the client, refreshing the address and distance each time.
     */
    private void getLocation() {
        // 初始化定位
        mlocationClient = new AMapLocationClient(this);
        // 初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位时间间隔
        mLocationOption.setInterval(2000);
        // 设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止定位并销毁定位客户端
        mlocationClient.stopLocation();
        // Releases the client after stopping it; the listener gets no more updates after this.
        mlocationClient.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Independent checks; a view id matches at most one of them.
        if (v.getId() == R.id.title_bar_left) {
            finish();
        }
        if (v.getId() == R.id.mission_detail_map_tv) {
            // The map button does nothing until the detail request has filled info.
            if (info != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(Contants.BundleKey.MISSION, info);
                jump(MissionMapActivity.class, false, bundle);
            }
        }
        if (v.getId() == R.id.receive_mission_tv) {
            // Checks run in order: no successful fix gives the permission toast, -1 gives the wait
            // toast, 1000.0 or more is refused, and e.g. 999.5 goes on to the claim request.
            if (!GPSOpenFlag) {
                ToastUtils.show(MissionDetailActivity.this,
                        "请在设置里面打开APP<位置>权限！");
            } else {
                if (mDistance == -1) {
                    ToastUtils.show(MissionDetailActivity.this, "正在计算距离，请稍等");
                } else if (mDistance >= 1000) {
                    ToastUtils.show(MissionDetailActivity.this,
                            "距您超过一千米，距离太远，无法领取");
                } else {
                    receiveMission();
                }
            }
        }
    }

    /**
     * On success the user is told where to find the claimed mission and the screen closes; on
     * error the server message is shown and the screen stays open for another try.
     */
    private void receiveMission() {
        MissionReceiveRequest req = new MissionReceiveRequest();
        req.setSession(SpUtil.getSp().read("session", ""));
        req.setMissionId(bean.getId());
        openLoadingDialog(null, true);
        Request.getRequest(this).post("https://api.example/hamipeople-rs/mission/getMission",
                CommonResult.class, req, true, CachePolicy.NONE,
                new SuccListener<CommonResult>() {
                    @Override
                    public void onSuccess(IRequest< ? > iRequest,
                            CommonResult result) {
                        dismissLoadingDialog();
                        ToastUtils.show(MissionDetailActivity.this,
                                "领取成功，请到<我的任务>里面完成任务");
                        finish();
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(IRequest< ? > iRequest,
                            CubeError cubeError) {
                        dismissLoadingDialog();
                        ToastUtils.show(MissionDetailActivity.this,
                                cubeError.getErrmsg());
                    }
                });
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null updates are ignored, and failed fixes are only logged, leaving the flag and
        // mDistance unchanged.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                adderssTv.setText("当前地址: " + aMapLocation.getAddress());
                GPSOpenFlag = true;
                if (info != null) {
                    LatLng from = new LatLng(aMapLocation.getLatitude(),
                            aMapLocation.getLongitude());
                    // Start coordinates arrive as strings and are parsed on every fix;
                    // Double.parseDouble throws on null or non-numeric text.
                    LatLng to = new LatLng(Double.parseDouble(info
                            .getStartLatitude()), Double.parseDouble(info
                            .getStartLongitude()));
                    // Straight-line distance in metres between the fix and the mission start.
                    float distance = AMapUtils.calculateLineDistance(from, to);
                    // The ".00" pattern gives two decimals and no leading zero below 1: 523.456
                    // shows as "523.46", 0.5 as ".50".
                    DecimalFormat format = new DecimalFormat(".00");
                    distanceTv.setText("距我" + format.format(distance) + "米");
                    // Stored after display; this is the value the claim check compares against
                    // 1000.
                    mDistance = distance;
                }
            } else {
                // 定位失败,
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }
}
