/*
 * Runs a patrol session: binds to LocationService, shows its fixes on an AMap view, and when the
 * patrol ends uploads a summary built from the rows read back from MapInfoDB. Before the start
 * button is pressed, fixes only refresh the address header. Once started, the service is told to
 * record, a chronometer counts elapsed time, and each new fix draws a red segment from the
 * previous one. The service reports running distance through OnDistanceChanged, which feeds both
 * the on-screen label and the 100 metre minimum checked at the end. Leaving the screen is refused
 * while a patrol is running.
 */
package com.dratelor.xunwei.precaution.activity;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.PatrolRequestBean;
import com.dratelor.xunwei.precaution.db.MapInfoDB;
import com.dratelor.xunwei.precaution.listener.OnLocationAddressChangedListener;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.PatrolRequest;
import com.dratelor.xunwei.precaution.request.res.CommonResult;
import com.dratelor.xunwei.precaution.service.LocationService;
import com.dratelor.xunwei.precaution.util.TrackPathUtils;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的巡逻
 */
public class IPatrolActivity extends BaseActivity implements
        View.OnClickListener, ServiceConnection,
        OnLocationAddressChangedListener {
    private static final String TAG = IPatrolActivity.class.getSimpleName();
    private MapView mapView;
    private AMap aMap;
    /**
     * True between pressing start and pressing stop; it decides whether fixes are drawn and
     * whether back() may finish.
     */
    private boolean isStart;
    private Button startAndStopButton;
    private TextView titleTv;
    Chronometer timer;
    /**
     * Previous fix during a patrol; it is the start point of the next drawn segment.
     */
    private LatLng oldLatlng;
    private Double lat;
    private Double lon;
    private TextView distanceTv;
    /**
     * Last distance pushed by the service, in metres; stopPatrol compares it with 100 to decide
     * whether to upload.
     */
    private long totalDistance;
    private LocationService locationservice = null;
    private Intent ServiceIntent = null;
    private final int DEFAULT = 100;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * The first fix after start sets the header instead of drawing, because no earlier point
     * exists to join it to.
     */
    private boolean isFirstLocation = true;
    /**
     * Address of the latest fix during a patrol, sent as the end address.
     */
    private String endAddress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_patrol);
        initView(savedInstanceState);
        mstartService();
    }

    private void mstartService() {
        if (ServiceIntent == null) {
            ServiceIntent = new Intent(this, LocationService.class);
        }
        // BIND_AUTO_CREATE creates the service if it is not already running; onServiceConnected
        // fires once the binder is ready.
        bindService(ServiceIntent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * 取消绑定服务
     */
    private void mstopService() {
        // After unbinding, the intent is cleared so a later mstartService builds a fresh one.
        unbindService(this);
        ServiceIntent = null;
    }

    private void initView(Bundle savedInstanceState) {
        getTitleBar().setTitle(R.string.home_patrol)
                .setLeftImg(R.mipmap.titlebar_back, this)
                .setRightText(R.string.举报, this);

        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        titleTv = $(R.id.patrol_title_tv);
        startAndStopButton = $(R.id.patrol_start_stop_btn);
        timer = $(R.id.patrol_time);
        distanceTv = $(R.id.potral_distance);
        startAndStopButton.setOnClickListener(this);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Zoom level 19 is a close street-level view for following a walking route.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(19));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen-dim wake lock keeps the screen from sleeping while this screen is visible,
        // and onPause releases it.
        acquireWakeLock();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseWakeLock();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationservice is only non-null after onServiceConnected, so unbinding is gated on it.
        if (null != locationservice) {
            mstopService();
            locationservice = null;
        }
        mapView.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, super is not called, so back() alone decides whether the activity
        // closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void back() {
        // Exit is allowed only while no patrol runs; otherwise a toast asks the user to end the
        // patrol first.
        if (!isStart) {
            finish();
        } else {
            ToastUtils.show(IPatrolActivity.this, "当前正在巡逻，不能退出，请先结束巡逻再推出");
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.title_bar_left) {
            back();

        }
        if (i == R.id.title_bar_right) {
            jump(CluesReportUrgentActivity.class, false, new Bundle());

        }
        if (i == R.id.patrol_start_stop_btn) {
            if (!isStart) {
                ToastUtils.show(IPatrolActivity.this, "开始巡逻");
                // Tells the service to start recording; it relies on onServiceConnected having
                // already set locationservice.
                locationservice.setStart(true);
                timer.setBase(SystemClock.elapsedRealtime());//计时器清零
                // The base was set on the line before, so the difference is about 0 ms and hour is
                // 0, giving the format "00:%s".
                int hour = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000 / 60);
                timer.setFormat("0" + String.valueOf(hour) + ":%s");
                // The tick listener replaces the format text on every tick with its own hh:mm:ss
                // string.
                timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        long seconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
                        // Example: 3725 seconds gives 3725/3600 = 1, 3725/60%60 = 2 and 3725%60 =
                        // 5, shown as "01:02:05".
                        chronometer.setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
                    }
                });
                timer.start();
                startAndStopButton.setText("结束巡逻");
                isStart = true;
            } else {
                // The flag is cleared before stopPatrol, so a failed upload leaves the activity
                // open but lets back() finish it.
                isStart = false;
                timer.stop();
                if (null != locationservice) {
                    locationservice.setStart(false);
                }
                stopPatrol();
            }
        }
    }

    /**
     * 设置自定义的定位小蓝点
     */
    private void setLocationIcon() {
        // Uses a red default marker and a zero-width, transparent accuracy circle, so only the pin
        // shows.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .defaultMarker(BitmapDescriptorFactory.HUE_RED));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(myLocationStyle);
        // The bound service acts as the map's location source, which is why this runs only after
        // the service connects.
        aMap.setLocationSource(locationservice);
        aMap.setMyLocationEnabled(true);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
    }

    private void acquireWakeLock() {
        if (null == wakeLock) {
            System.out.println("Get lock");
            PowerManager pm = (PowerManager) this
                    .getSystemService(Context.POWER_SERVICE);
            // The lock is tagged with the class name, and the null check stops a second lock from
            // being created on repeated resumes.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass()
                    .getCanonicalName());
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (null != wakeLock && wakeLock.isHeld()) {
            System.out.println("Release LOCK");
            wakeLock.release();
            // Clearing the field lets acquireWakeLock create a new lock on the next onResume.
            wakeLock = null;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Gets the service instance through its binder and registers this activity for address and
        // distance callbacks.
        locationservice = ((LocationService.LocationServiceBinder) service)
                .getLocationService();
        locationservice.setmLocationListener(this);
        setLocationIcon();

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void OnLocationAddressChanged(AMapLocation aLocation) {
        handleLocation(aLocation);
    }

    @Override
    public void OnDistanceChanged(final long distance) {
        totalDistance = distance;
        // The text update is posted to the UI thread, so this callback works whatever thread the
        // service calls it from.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                distanceTv.setText("执行距离: " + distance + "米");
            }
        });
    }

    private void handleLocation(AMapLocation aLocation) {
        // Idle fixes only show the current address; nothing is drawn or stored here.
        if (!isStart) {
            titleTv.setText(aLocation.getAddress());
        } else {
            lat = aLocation.getLatitude();
            lon = aLocation.getLongitude();
            endAddress = aLocation.getAddress();
            LatLng newLatlng = new LatLng(lat, lon);
            // The address of the first fix stays in titleTv, and stopPatrol later sends it as both
            // title and start address.
            if (isFirstLocation) {
                titleTv.setText(aLocation.getAddress());
                isFirstLocation = false;
            } else {
                DrawRideTrace(oldLatlng, newLatlng);
            }
            oldLatlng = newLatlng;
        }
    }

    private void DrawRideTrace(LatLng oldLatlng, LatLng newLatlng) {
        // Each call draws just one two-point segment, so the full route builds up on the map one
        // fix at a time.
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(oldLatlng);
        points.add(newLatlng);
        TrackPathUtils.addPath(mapView, new ArrayList<LatLng>(), points, Color.RED, false);
    }

    private void stopPatrol() {
        String startTime = "", startLat = "", startLon = "", endTime = "", endLat = "", endLon = "", latRecord = "", lonRecord = "", distance = "";
        // Row order decides the result: the first row supplies the start fields and the last row
        // the end fields and distance.
        List<ContentValues> values = MapInfoDB.queryAll(this);
        for (int i = 0; i < values.size(); i++) {
            // With a single row, both branches run on the same row, so start and end share one
            // time and position.
            if (i == 0) {
                startTime = values.get(i).getAsString("time");
                startLat = values.get(i).getAsString("lat");
                startLon = values.get(i).getAsString("lon");
            }
            if (i == values.size() - 1) {
                endTime = values.get(i).getAsString("time");
                endLat = values.get(i).getAsString("lat");
                endLon = values.get(i).getAsString("lon");
                distance = values.get(i).getAsString("distance");
            }
            // Every row adds a trailing comma: lat values a, b, c give "a,b,c,".
            latRecord += values.get(i).getAsString("lat") + ",";
            lonRecord += values.get(i).getAsString("lon") + ",";
        }
        // Uses the distance the service last reported, not the row value; a short patrol is
        // discarded along with its stored rows.
        if (totalDistance < 100) {
            ToastUtils.show(IPatrolActivity.this, "此次巡逻距离太小,不记录 距离=" + distance);
            MapInfoDB.deleteAll(this);
            finish();
        } else {
            PatrolRequestBean bean = new PatrolRequestBean();
            bean.setTitle(titleTv.getText().toString());
            bean.setDuration(timer.getText().toString());
            bean.setMileage(Double.parseDouble(distance));
            bean.setStartTime(startTime);
            bean.setStartAddr(titleTv.getText().toString());
            bean.setStartLatitude(startLat);
            bean.setStartLongitude(startLon);
            bean.setEndTime(endTime);
            bean.setEndAddr(endAddress);
            bean.setEndLatitude(endLat);
            bean.setEndLongitude(endLon);
            bean.setLatitudeRecord(latRecord);
            bean.setLongitudeRecord(lonRecord);
            PatrolRequest req = new PatrolRequest();
            // The session saved in shared preferences, or an empty string if none is stored, is
            // attached to the upload.
            req.setSession(SpUtil.getSp().read("session", ""));
            req.setPatrol(bean);
            openLoadingDialog(null, true);
            Request.getRequest(this).post("https://patrol.example/hamipeople-rs/patrol/patrolRecord",
                    CommonResult.class, req, true, CachePolicy.NONE,
                    new SuccListener<CommonResult>() {
                        @Override
                        public void onSuccess(IRequest<?> request,
                                              CommonResult result) {
                            dismissLoadingDialog();
                            // 成功结束
                            ToastUtils.show(IPatrolActivity.this, "巡逻结束成功");
                            // Stored points are deleted only after a successful upload, so after a
                            // failure the rows are still there for another try.
                            MapInfoDB.deleteAll(IPatrolActivity.this);
                            finish();

                        }
                    }, new ErrorListener() {
                        @Override
                        public void onError(IRequest<?> request, CubeError error) {
                            dismissLoadingDialog();
                            // On failure the activity stays open and shows the server's error
                            // message.
                            ToastUtils.show(IPatrolActivity.this, error.errmsg);
                        }
                    });
        }
    }
}
