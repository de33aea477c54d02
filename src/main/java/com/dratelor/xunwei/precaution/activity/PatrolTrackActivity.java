/*
 * Shows one patrol record: the patrol id from the launching intent is posted with the stored
 * session, and a successful response fills the text views and draws the recorded route on a 2D
 * map. The route comes from two comma-separated coordinate strings, paired by index into mlist;
 * the camera centres on the first point and addPolyline draws all of them. The MapView gets each
 * activity lifecycle call forwarded to it. Its onCreate runs inside initView, which must come
 * before any use of aMap.
 */
package com.dratelor.xunwei.precaution.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.PolylineOptions;
import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.PatrolInfoBean;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.PatrolDetailRequest;
import com.dratelor.xunwei.precaution.request.res.GetPatrolDetailResult;
import com.dratelor.xunwei.precaution.util.Contants;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡逻轨迹界面
 */
public class PatrolTrackActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = PatrolTrackActivity.class.getSimpleName();
    private TextView titleTv;
    private TextView timeTv;
    private TextView milesTv;
    private TextView startAddrTv;
    private TextView startTimeTv;
    private TextView endAddrTv;
    private TextView endTimeTv;
    private MapView mapView;
    /**
     * Set from the intent extra. It stays -1 when the extra is missing and 0 when there is no
     * intent, and is sent unchanged in the detail request.
     */
    private int patrolId;

    public AMapLocationClient mLocationClient = null;//声明AMapLocationClient类对象

    /**
     * Route points parsed in refresh, in recorded order. Each refresh appends to this list and
     * nothing in this class clears it.
     */
    private List<LatLng> mlist = new ArrayList<LatLng>();
    /**
     * Map controller taken from mapView in initView; refresh and addPolyline both use it.
     */
    private AMap aMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_patrol_track);
        Intent intent = getIntent();
        if (intent != null) {
            patrolId = intent.getIntExtra(Contants.BundleKey.PATROL_ID,-1);
        }
        // initView runs before loadData so the views and aMap exist by the time the response
        // arrives.
        initView(savedInstanceState);
        loadData();
    }

    private void initView(Bundle savedInstanceState) {
        getTitleBar().setTitle(R.string.patrol_track).setLeftImg(R.mipmap.titlebar_back, this);
        titleTv = $(R.id.patrol_track_title_tv);
        timeTv = $(R.id.patrol_track_time_tv);
        milesTv = $(R.id.patrol_track_miles_tv);
        startAddrTv = $(R.id.patrol_track_start_address_tv);
        startTimeTv = $(R.id.patrol_track_start_time_tv);
        endAddrTv = $(R.id.patrol_track_end_address_tv);
        endTimeTv = $(R.id.patrol_track_end_time_tv);

        mapView = (MapView) findViewById(R.id.patrol_track_map);
        // The MapView must receive onCreate with the saved state before its map is used; the
        // lifecycle overrides below forward the remaining calls.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
    }

    /**
     * Posts the detail request under a loading dialog. Both outcomes close the dialog, and only a
     * success with a non-null patrol fills the screen; an error shows nothing further.
     */
    private void loadData() {
        PatrolDetailRequest req = new PatrolDetailRequest();
        // The session comes from shared storage, with an empty string when none is stored.
        req.setSession(SpUtil.getSp().read("session", ""));
        req.setPatrolId(patrolId);
        openLoadingDialog(null, true);
        Request.getRequest(this).post("https://service.example/app-rs/patrol/patrolRecordInfo", GetPatrolDetailResult.class, req, true, CachePolicy.NONE, new SuccListener<GetPatrolDetailResult>() {
            @Override
            public void onSuccess(IRequest<?> request, GetPatrolDetailResult result) {
                dismissLoadingDialog();
                // A missing patrol leaves the layout's own text in place.
                if (result.getPatrol() != null) {
                    refresh(result.getPatrol());
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(IRequest<?> request, CubeError error) {
                dismissLoadingDialog();
            }
        });
    }


    /**
     * Fills the labels with prefixed values. Only when both coordinate strings are non-empty does
     * it parse points, centre the camera and draw the route.
     */
    private void refresh(PatrolInfoBean bean) {
        titleTv.setText(bean.getTitle());
        timeTv.setText("巡逻时长: "+ bean.getDuration());
        milesTv.setText("巡逻里程: "+ bean.getMileage());
        startAddrTv.setText("开始地址: "+ bean.getStartAddr());
        startTimeTv.setText("开始时间: "+ bean.getStartTime());
        endAddrTv.setText("结束地址: "+ bean.getEndAddr());
        endTimeTv.setText("结束时间: "+ bean.getEndTime());
        if(!TextUtils.isEmpty(bean.getLatitudeRecord()) && !TextUtils.isEmpty(bean.getLongitudeRecord())){
            String[] latitudes = bean.getLatitudeRecord().split(",");
            // For example "30.1,30.2" and "120.5,120.6" give the points (30.1,120.5) and
            // (30.2,120.6).
            String[] longitudes = bean.getLongitudeRecord().split(",");
            // The shorter list sets the loop count, so a latitude without a longitude at its index
            // is left out.
            for(int i=0; i < Math.min(latitudes.length, longitudes.length); i++){
                // Latitude goes first in LatLng; Double.parseDouble throws NumberFormatException
                // on any piece that isn't a number.
                LatLng l = new LatLng(Double.parseDouble(latitudes[i]), Double.parseDouble(longitudes[i]));
                mlist.add(l);
            }
            // Centres on the first recorded point, the start of the route, at zoom level 19.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mlist.get(0), 19));
            addPolyline();
        }
    }

    /**
     * Adds every point of mlist in order as one line, so the path joins the points in the order
     * they were recorded.
     */
    public void addPolyline() {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(mlist);//添加多个点
        polylineOptions.width(20);//设置宽度
        polylineOptions.color(Color.RED);//设置颜色
        polylineOptions.geodesic(true);//绘制大圆弧
        aMap.addPolyline(polylineOptions);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs resume and pause forwarded from its host activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map view's state so the onCreate call in initView can restore it.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view along with the activity.
        mapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back image is given this listener, in initView.
        if (v.getId() == R.id.title_bar_left) {
            finish();
        }
    }
}
