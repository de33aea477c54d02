/*
 * Shows one of the user's missions, fetched from the server by its id, and runs its patrol. The
 * mission bean from the intent sets up the button and title bar. The asynchronous detail fetch
 * fills the texts, centres the map on the start point and draws the planned path in blue. The
 * activity binds MissionPatrolService, which sends fixes back through OnLocationAddressChanged;
 * while the shared start flag is true, each fix draws a red segment from the previous one. On
 * stop, every planned point is checked against the stored track rows, and only full coverage
 * reports the mission finished.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.CoordinateBean;
import com.dratelor.xunwei.precaution.bean.MissionInfoBean;
import com.dratelor.xunwei.precaution.bean.MyMissionListInfoBean;
import com.dratelor.xunwei.precaution.db.MapInfoDB;
import com.dratelor.xunwei.precaution.listener.OnLocationAddressChangedListener;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.MissionDetailRequest;
import com.dratelor.xunwei.precaution.request.res.CommonResult;
import com.dratelor.xunwei.precaution.request.res.GetMissionInfoResult;
import com.dratelor.xunwei.precaution.service.MissionPatrolService;
import com.dratelor.xunwei.precaution.util.Contants;
import com.dratelor.xunwei.precaution.util.TrackPathUtils;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 	我的任务进入详情页面
 */
public class AccessPatrolMissionDetailActivity extends BaseActivity implements
		OnClickListener, ServiceConnection, OnLocationAddressChangedListener {
	private static final String TAG = AccessPatrolMissionDetailActivity.class
			.getSimpleName();

	/**
	 * Saved state kept so that initView can hand it to MapView.onCreate.
	 */
	private Bundle instance;
	private AMap aMap;
	private Marker marker1;
	private Marker marker2;

	/**
	 * True while a patrol runs. It is set for status 1 at startup, toggled by the start/stop
	 * button and cleared on cancel, and it is passed to the service through setStart.
	 */
	private boolean start;
	MapView mMapView = null;
	/**
	 * Null until onServiceConnected, and again after unbinding.
	 */
	private MissionPatrolService locationservice = null;
	private Button startAndStopButton;
	/**
	 * Non-null exactly while a bind is outstanding; onClick and onDestroy use it to decide whether
	 * to rebind or unbind.
	 */
	private Intent ServiceIntent = null;
	/**
	 * Last fix drawn, used as the start of the next red segment.
	 */
	private LatLng oldLatlng;
	/**
	 * The first fix received while started only updates the title text; segments begin with the
	 * second fix.
	 */
	private boolean isFirstLocation = true;
	/**
	 * Mission taken from the intent; its id keys every server request and its status sets up the
	 * controls.
	 */
	private MyMissionListInfoBean bean;
	private Double lat;
	private Double lon;
	private TextView typeTv, titleTv, subTypeTv, desTv, timeTv, leaderTv,
			moreLeaderTv, collTimeTv, requestNumTv, startAddrTv, endAddrTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_access_mission_detail);
		Intent intent = getIntent();
		if (intent != null) {
			bean = (MyMissionListInfoBean) intent
					.getSerializableExtra(Contants.BundleKey.MYMISSION);
		}
		// Must be stored before initView, which passes it to mMapView.onCreate.
		this.instance = savedInstanceState;
		initView();
		// loadData is asynchronous, so info stays null until its success callback runs refresh.
		loadData();
		// Binding happens whatever the status, so fixes can arrive before a patrol starts;
		// handleLocation drops them until start is true.
		mstartService();
	}

	private void initView() {
		getTitleBar().setTitle(R.string.mission_detail).setLeftImg(
				R.mipmap.titlebar_back, this);
		mMapView = (MapView) findViewById(R.id.activity_access_mission_map);
		aMap = mMapView.getMap();
		// MapView needs its onCreate with the saved state before it renders; the resume, pause,
		// destroy and save calls below mirror the activity lifecycle.
		mMapView.onCreate(instance);
		typeTv = $(R.id.mission_type_tv);
		titleTv = $(R.id.mission_title_tv);
		subTypeTv = $(R.id.mission_subtype_tv);
		desTv = $(R.id.mission_des_tv);
		timeTv = $(R.id.mission_time_tv);
		leaderTv = $(R.id.mission_leaders_tv);
		moreLeaderTv = $(R.id.mission_more_leader_tv);
		collTimeTv = $(R.id.mission_collection_time_tv);
		requestNumTv = $(R.id.mission_number_tv);
		startAddrTv = $(R.id.mission_startaddr_tv);
		endAddrTv = $(R.id.mission_endaddr_tv);
		startAndStopButton = $(R.id.mission_start_stop_btn);
		moreLeaderTv.setOnClickListener(this);
		startAndStopButton.setOnClickListener(this);
		startAddrTv.setVisibility(View.GONE);
		endAddrTv.setVisibility(View.GONE);
		// Status 0 allows cancel. Status 1 means the patrol is already running, so start is set
		// and the button offers to end it. Statuses 2, 3 and 4 hide the button, and any other
		// value keeps the defaults.
		if (bean.getStatus() == 0) {
			getTitleBar().setRightText(R.string.mission_cancel, this);
		} else if (bean.getStatus() == 1) {
			start = true;
			startAndStopButton.setText("结束任务");
			getTitleBar().setRightText(R.string.mission_cancel, this);
		} else if (bean.getStatus() == 2) {
			startAndStopButton.setVisibility(View.GONE);
		} else if (bean.getStatus() == 3) {
			startAndStopButton.setVisibility(View.GONE);
			startAndStopButton.setText("结束任务");
		} else if (bean.getStatus() == 4) {
			startAndStopButton.setVisibility(View.GONE);
			startAndStopButton.setText("结束任务");
		}
	}

	private void mstartService() {
		// The intent is reused while bound; mstopService clears it, so the next start builds a new
		// one.
		if (ServiceIntent == null) {
			ServiceIntent = new Intent(this, MissionPatrolService.class);
		}
		// 绑定服务,绑定后就会自动执行onServiceConnected
		bindService(ServiceIntent, this, BIND_AUTO_CREATE);
	}

	private void mstopService() {
		// Unbinding a connection that is not bound throws, so callers check ServiceIntent or
		// locationservice before calling this.
		unbindService(this);
		ServiceIntent = null;
	}

	private MissionInfoBean info;

	private void loadData() {
		MissionDetailRequest req = new MissionDetailRequest();
		req.setSession(SpUtil.getSp().read("session", ""));
		req.setMissionId(bean.getId());
		openLoadingDialog(null, true);
		Request.getRequest(this).post("https://mission-server.example/hamipeople-rs/mission/missionInfo",
				GetMissionInfoResult.class, req, true, CachePolicy.NONE,
				new SuccListener<GetMissionInfoResult>() {

					@Override
					public void onSuccess(IRequest<?> request,
							GetMissionInfoResult result) {
						dismissLoadingDialog();
						// info is assigned only here, so refresh, draw and stopMission all depend
						// on this response having arrived.
						info = result.getMission();
						refresh();
					}
				}, new ErrorListener() {

					@Override
					public void onError(IRequest<?> request, CubeError error) {
						dismissLoadingDialog();
						ToastUtils.show(AccessPatrolMissionDetailActivity.this,
								error.errmsg);
					}
				});

	}

	private void refresh() {
		typeTv.setText(info.getTypeName());
		titleTv.setText(info.getTitle());
		subTypeTv.setText("类型: " + info.getSubTypeName());
		desTv.setText("描述: " + info.getDescription());
		// The start and end address texts are filled but stay hidden, because initView set them to
		// GONE.
		startAddrTv.setText("任务开始地址: " + info.getStartAddr());
		endAddrTv.setText("任务结束地址: " + info.getEndAddr());
		timeTv.setText("任务时间: " + info.getStartTime() + "至" + info.getEndTime());
		leaderTv.setText("领队: " + info.getLeaderName() + "("
				+ info.getLeaderPhone() + ")");
		requestNumTv.setText("所需人数: " + info.getRequiredNum() + "人");
		collTimeTv
				.setText("领取时间: " + info.getStartTime() + "至" + info.getEndTime());
		setUpMap();
	}

	/**
	 * 设置一些aMap的属性
	 */
	private void setUpMap() {
		// Coordinates arrive as strings and are parsed here. The start point is always parsed,
		// while the end point is optional.
		Double startLat = Double.parseDouble(info.getStartLatitude());
		Double startLon = Double.parseDouble(info.getStartLongitude());
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(startLat,
				startLon), 16));
		// clear runs before the markers are added and removes every overlay drawn earlier,
		// including path lines.
		aMap.clear();
		// Only the latitude is checked; the matching longitude is parsed without its own check.
		if (info.getEndLatitude() != null) {
			Double stopLat = Double.parseDouble(info.getEndLatitude());
			Double stopLon = Double.parseDouble(info.getEndLongitude());
			marker1 = aMap.addMarker(new MarkerOptions().position(
					new LatLng(stopLat, stopLon)).title("终止").icon(
					BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))
					.draggable(true));
		}
		marker2 = aMap.addMarker(new MarkerOptions().position(
				new LatLng(startLat, startLon)).title("开始").icon(
				BitmapDescriptorFactory
						.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))
				.draggable(true));
		draw();
	}

	/**
	 * 绘制轨迹
	 */
	private void draw() {
		List<LatLng> points = new ArrayList<LatLng>();
		// Path coordinates are two comma-separated lists matched by index: "30.1,30.2" with
		// "120.5,120.6" gives the points (30.1,120.5) and (30.2,120.6). The longitude list needs
		// at least as many entries as the latitude list.
		String lats[] = info.getPathLatitude().split(",");
		String lons[] = info.getPathLongitude().split(",");
		for (int i = 0; i < lats.length; i++) {
			LatLng latlng = new LatLng(Double.parseDouble(lats[i]),
					Double.parseDouble(lons[i]));
			points.add(latlng);
		}
		// The whole planned path is passed as one list and drawn in blue, with an empty list as
		// the second argument.
		TrackPathUtils.addPath(mMapView, new ArrayList<LatLng>(), points,
				Color.BLUE, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back never reaches super.onKeyDown, so back() alone decides whether the activity
		// finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void back() {
		// The back key finishes the activity only when no patrol is running.
		if (!start) {
			finish();
		} else {
			ToastUtils.show(this, "当前正在执行任务，不能退出，请先结束任务再推出");
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.title_bar_left) {
			finish();
		}
		if (id == R.id.title_bar_right) {
			cancelMissionStatus();
		}
		if (id == R.id.mission_start_stop_btn) {
			if (!start) {
				start = true;
				// If the service is already bound, it is told to start directly. Otherwise a
				// rebind begins, and onServiceConnected passes start=true once it connects.
				if (locationservice != null) {
					locationservice.setStart(true);
				} else if (ServiceIntent == null) {// 结束后已解绑：重新绑定，连上后开始记录
					mstartService();
				}
				// The local state is set before the request; its success callback only closes the
				// dialog.
				startMissionStatus();
				startAndStopButton.setText("结束执行");
				ToastUtils.show(this, "开始执行");
			} else {
				start = false;
				ToastUtils.show(this, "结束执行");
				// Unbinding clears ServiceIntent, so a later start rebinds.
				if (locationservice != null) {
					mstopService();
					locationservice = null;
				}
				// Completion is checked after unbinding, against whatever track rows MapInfoDB
				// holds at that moment.
				stopMission();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The wake lock is held only while the activity is in the foreground, keeping the screen
		// on but dimmed.
		acquireWakeLock();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseWakeLock();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ServiceIntent != null) {// 仍绑定着（服务可能还没连上）
			mstopService();
			locationservice = null;
		}
		mMapView.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public void OnLocationAddressChanged(AMapLocation aLocation) {
		handleLocation(aLocation);
	}

	@Override
	public void OnDistanceChanged(long distance) {
	}

	private void handleLocation(AMapLocation aLocation) {
		if (start) {
			lat = aLocation.getLatitude();
			lon = aLocation.getLongitude();
			// The address of the latest fix is also kept in endAddress.
			endAddress = aLocation.getAddress();
			LatLng newLatLng = new LatLng(lat, lon);
			if (isFirstLocation) {
				titleTv.setText(aLocation.getAddress());
				isFirstLocation = false;
			} else {
				// Each later fix adds a red segment from the previous fix, so the track grows
				// piece by piece.
				DrawRideTrace(oldLatlng, newLatLng);
			}
			oldLatlng = newLatLng;
		}
	}

	// 绘制一条轨迹
	private void DrawRideTrace(LatLng pre, LatLng current) {
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(pre);
		points.add(current);
		TrackPathUtils.addPath(mMapView, new ArrayList<LatLng>(), points,
				Color.RED, false);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The binder is cast to the service's own binder class, which works only for an in-process
		// MissionPatrolService.
		locationservice = ((MissionPatrolService.LocationServiceBinder) service)
				.getLocationService();
		locationservice.setmLocationListener(this);
		// The current start state is pushed on every connect, which covers both the first bind and
		// a rebind after stopping.
		locationservice.setStart(start);
		setLocationIcon();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	// 为自己位置添加一个图标
	private void setLocationIcon() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.defaultMarker(BitmapDescriptorFactory.HUE_RED));
		myLocationStyle.strokeColor(android.graphics.Color.TRANSPARENT);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(android.graphics.Color.TRANSPARENT);// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(0.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		// The service acts as the map's LocationSource, so the map's location layer shows the same
		// fixes the activity receives.
		aMap.setLocationSource(locationservice);// 设置定位监听
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);
	}

	private PowerManager.WakeLock wakeLock = null;

	private void acquireWakeLock() {
		// Repeated resumes acquire the lock only once. Release sets the field to null, so the next
		// resume creates a new lock.
		if (null == wakeLock) {
			System.out.println("Get lock");
			PowerManager pm = (PowerManager) this
					.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(
					PowerManager.SCREEN_DIM_WAKE_LOCK, getClass()
							.getCanonicalName());
			wakeLock.acquire();
		}
	}

	private void releaseWakeLock() {
		// The lock is released only if it is held, because releasing an unheld wake lock throws.
		if (null != wakeLock && wakeLock.isHeld()) {
			System.out.println("Release LOCK");
			wakeLock.release();
			wakeLock = null;
		}
	}

	List<CoordinateBean> mList;
	private String endAddress = "";

	// 结束巡逻任务之后要做的事情
	private void stopMission() {
		// mList is rebuilt on each stop, so results from an earlier attempt do not carry over.
		mList = new ArrayList<CoordinateBean>();
		// Stored track rows, each holding "lat" and "lon" as strings.
		List<ContentValues> values = MapInfoDB.queryAll(this);
		String lats[] = info.getPathLatitude().split(",");
		String lons[] = info.getPathLongitude().split(",");
		List<LatLng> points = new ArrayList<LatLng>();
		for (int i = 0; i < lats.length; i++) {
			// This local bean shadows the mission field; it tracks one planned point and starts as
			// not reached.
			CoordinateBean bean = new CoordinateBean(
					Double.parseDouble(lats[i]), Double.parseDouble(lons[i]),
					false);
			mList.add(bean);
			LatLng latlon = new LatLng(Double.parseDouble(lats[i]),
					Double.parseDouble(lons[i]));
			for (ContentValues value : values) {
				String lat = value.getAsString("lat");
				String lon = value.getAsString("lon");
				LatLng trackLatlon = new LatLng(Double.parseDouble(lat),
						Double.parseDouble(lon));
				// A planned point counts as reached once any stored track point lies within 200
				// metres. For example, a track point 150 m away marks it, while one 250 m away
				// leaves it unchanged. The work is planned points times track rows.
				float space = AMapUtils
						.calculateLineDistance(latlon, trackLatlon);
				if (space < 200) {
					bean.setStatus(true);
				}
			}
		}
		// Only full coverage deletes the stored rows and reports the finish. Otherwise the rows
		// stay, so a later stop can count them too.
		if (checkEveryCoor()) {
			ToastUtils.show(this, "巡逻任务完成!");
			MapInfoDB.deleteAll(this);
			stopMissionStatus();
		} else {
			ToastUtils.show(this, "巡逻任务没有完成!");
		}
	}

	private boolean checkEveryCoor() {
		// Returns false at the first unreached point; an empty list returns true.
		for (CoordinateBean bean : mList) {
			if (!bean.getStatus()) {
				return false;
			}
		}
		return true;
	}

	private void startMissionStatus() {
		MissionDetailRequest req = new MissionDetailRequest();
		req.setSession(SpUtil.getSp().read("session", ""));
		req.setMissionId(bean.getId());
		openLoadingDialog(null, true);
		Request.getRequest(this).post("https://mission-server.example/hamipeople-rs/mission/startMyMission",
				CommonResult.class, req, true, CachePolicy.NONE,
				new SuccListener<CommonResult>() {

					@Override
					public void onSuccess(IRequest<?> request,
							CommonResult result) {
						dismissLoadingDialog();
					}
				}, new ErrorListener() {

					@Override
					public void onError(IRequest<?> request, CubeError error) {
						dismissLoadingDialog();
						ToastUtils.show(AccessPatrolMissionDetailActivity.this,
								error.errmsg);
					}
				});
	}

	private void stopMissionStatus() {
		MissionDetailRequest req = new MissionDetailRequest();
		req.setSession(SpUtil.getSp().read("session", ""));
		req.setMissionId(bean.getId());
		openLoadingDialog(null, true);
		Request.getRequest(this).post("https://mission-server.example/hamipeople-rs/mission/finishMyMission",
				CommonResult.class, req, true, CachePolicy.NONE,
				new SuccListener<CommonResult>() {

					@Override
					public void onSuccess(IRequest<?> request,
							CommonResult result) {
						dismissLoadingDialog();
						// The activity closes only after the server accepts the finish.
						finish();
					}
				}, new ErrorListener() {

					@Override
					public void onError(IRequest<?> request, CubeError error) {
						dismissLoadingDialog();
						ToastUtils.show(AccessPatrolMissionDetailActivity.this,
								error.errmsg);
					}
				});
	}

	private void cancelMissionStatus() {
		MissionDetailRequest req = new MissionDetailRequest();
		req.setSession(SpUtil.getSp().read("session", ""));
		req.setMissionId(bean.getId());
		openLoadingDialog(null, true);
		Request.getRequest(this).post("https://mission-server.example/hamipeople-rs/mission/cancelMyMission",
				CommonResult.class, req, true, CachePolicy.NONE,
				new SuccListener<CommonResult>() {

					@Override
					public void onSuccess(IRequest<?> request,
							CommonResult result) {
						dismissLoadingDialog();
						ToastUtils.show(AccessPatrolMissionDetailActivity.this,
								"取消任务成功");
						// A successful cancel hides the button and tells the service to stop, but
						// the service stays bound until onDestroy.
						startAndStopButton.setVisibility(View.GONE);
						start = false;
						if (locationservice != null) {
							locationservice.setStart(false);
						}
					}
				}, new ErrorListener() {

					@Override
					public void onError(IRequest<?> request, CubeError error) {
						dismissLoadingDialog();
						ToastUtils.show(AccessPatrolMissionDetailActivity.this,
								error.errmsg);
					}
				});
	}

}
