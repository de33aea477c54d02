/*
 * Shows one mission's details, lets the user start and end it on site, and sends finish or cancel
 * requests for it. onCreate reads the mission bean, sets up the views from its status, posts a
 * detail request and binds MissionPatrolService. When the reply arrives, the mission is stored in
 * info and the map shows the start marker, an optional end marker and an optional blue path. The
 * bound service sends location fixes back through OnLocationAddressChanged. Before the start they
 * feed the 30-metre start check, and after it they draw a red trace while a Chronometer times how
 * long the mission has run.
 */
package com.dratelor.xunwei.precaution.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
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
import com.dratelor.xunwei.precaution.util.DialogManager;
import com.dratelor.xunwei.precaution.util.TrackPathUtils;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own click handler, its own service connection and the service's location listener,
 * so all three kinds of callback share the fields below on the main thread.
 */
public class AccessStandMissionDetailActivity extends BaseActivity implements View.OnClickListener, ServiceConnection, OnLocationAddressChangedListener {
    private static final String TAG = AccessStandMissionDetailActivity.class.getSimpleName();
	
	private TextView typeTv,titleTv, subTypeTv, desTv, timeTv, leaderTv,moreLeaderTv, collTimeTv, requestNumTv,startAddrTv;
	private AMap aMap;
    MapView mMapView = null;

    /**
     * Set only in onServiceConnected; until then the map has no location source and no fixes
     * arrive.
     */
    private MissionPatrolService locationservice = null;
    private Intent ServiceIntent = null;
    private Double lat;
    private Double lon;
    private Button startAndStopButton;
    /**
     * True while the mission runs: set from status 1 in initView or by the start button. While it
     * is true the back key will not close the screen.
     */
    private boolean start;
    
    List<CoordinateBean> mList;
    private Marker marker1;
    private Marker marker2;
    /**
     * Minimum run time in minutes, compared in checkTimeIsOk against hours * 60 + minutes of the
     * elapsed time.
     */
    private final int MISSION_TIME = 5;
    /**
     * Before the start this holds the latest fix for checkLocation. After the start it holds the
     * previous trace point that the next red segment starts from.
     */
    private LatLng oldLatlng;
    /**
     * Makes the first fix after the start only set the anchor point. The flag is never set back,
     * so this happens once per activity instance.
     */
    private boolean isFirstLocation=true;
    private String endAddress="";
    
    Chronometer timer;
    
    private LinearLayout timelay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_access_stand_mission_detail);
		Intent intent = getIntent();
		if(intent != null){
			// bean must arrive in the intent: initView and loadData call methods on it straight
			// away, so a missing extra throws there.
			bean = (MyMissionListInfoBean) intent.getSerializableExtra(Contants.BundleKey.MYMISSION);
		}
        // Stored before initView because initView passes it to mMapView.onCreate.
        this.instance = savedInstanceState;
		// initView must run before loadData, because the request callbacks write into the views
		// that initView looks up.
		initView();
		loadData();
		mstartService();
	}
	
	private void initView() {
		getTitleBar().setTitle(R.string.mission_detail).setLeftImg(R.mipmap.titlebar_back, this);

		mMapView = (MapView) findViewById(R.id.activity_access_mission_map);
        aMap = mMapView.getMap();
        // MapView needs the activity lifecycle forwarded to it by hand. onResume, onPause,
        // onDestroy and onSaveInstanceState below do the rest.
        mMapView.onCreate(instance);
		
		typeTv = (TextView) $(R.id.mission_type_tv);
		titleTv = (TextView) $(R.id.mission_title_tv);
		subTypeTv = (TextView) $(R.id.mission_subtype_tv);
		desTv = (TextView) $(R.id.mission_des_tv);
		timeTv = (TextView) $(R.id.mission_time_tv);
		timelay = (LinearLayout) $(R.id.time_lay);
		leaderTv = (TextView) $(R.id.mission_leaders_tv);
		moreLeaderTv = (TextView) $(R.id.mission_more_leader_tv);
		collTimeTv = (TextView) $(R.id.mission_collection_time_tv);
		requestNumTv = (TextView) $(R.id.mission_number_tv);
		startAddrTv = (TextView) $(R.id.mission_stand_startaddr_tv);
		startAndStopButton = (Button) $(R.id.mission_start_stop_btn);
		timer = (Chronometer) $(R.id.stand_time);
		moreLeaderTv.setOnClickListener(this);
		startAndStopButton.setOnClickListener(this);
		startAddrTv.setVisibility(View.GONE);
		
		// Status codes decide the UI. Status 0 and 1 offer cancel in the title bar, 1 also resumes
		// in the running state, and 2 to 4 hide the start/stop button and the timer row.
		if (bean.getStatus() == 0) {// 0已报名，
			getTitleBar().setRightText(R.string.mission_cancel, this);
		} else if (bean.getStatus() == 1) {// 1进行中
			start = true;
			startAndStopButton.setText("结束任务");
			getTitleBar().setRightText(R.string.mission_cancel, this);
		} else if (bean.getStatus() == 2) {// 2任务完成
			startAndStopButton.setVisibility(View.GONE);
			timelay.setVisibility(View.GONE);
		} else if (bean.getStatus() == 3) {// 3未报名
			startAndStopButton.setVisibility(View.GONE);
			startAndStopButton.setText("结束任务");
			timelay.setVisibility(View.GONE);
		} else if (bean.getStatus() == 4) {// 4任务满员
			startAndStopButton.setVisibility(View.GONE);
			startAndStopButton.setText("结束任务");
			timelay.setVisibility(View.GONE);
		}
	}
	
	// 服务绑定
    private void mstartService() {
        if (ServiceIntent == null) {
            ServiceIntent = new Intent(this, MissionPatrolService.class);
        }

        // BIND_AUTO_CREATE creates the service if it is not running. The result comes back to this
        // activity through onServiceConnected.
        bindService(ServiceIntent, this, BIND_AUTO_CREATE);
    }

    // 服务解绑
    private void mstopService() {
        unbindService(this);
        // Clearing the intent marks the activity as unbound, which is what onDestroy checks.
        ServiceIntent = null;
    }
    
    private MissionInfoBean info;
    private void loadData() {
		MissionDetailRequest req = new MissionDetailRequest();
		// The session comes from shared preferences, with an empty string if none is stored.
		req.setSession(SpUtil.getSp().read("session", ""));
		req.setMissionId(bean.getId());
		openLoadingDialog(null, true);
		// Both branches close the loading dialog. Only success fills info and redraws; on error
		// the text views keep their layout defaults.
		Request.getRequest(this).post("https://api.example/hamipeople-rs/mission/missionInfo", GetMissionInfoResult.class, req, true, CachePolicy.NONE, new SuccListener<GetMissionInfoResult>() {
			@Override
			public void onSuccess(IRequest<?> request, GetMissionInfoResult result) {
				dismissLoadingDialog();
				// info is assigned only here, so refresh, setUpMap, draw and checkLocation may run
				// only after this reply.
				info = result.getMission();
				refresh();
			}
        }, new ErrorListener() {
            @Override
            public void onError(IRequest<?> request, CubeError error) {
                dismissLoadingDialog();
                ToastUtils.show(AccessStandMissionDetailActivity.this, error.errmsg);
            }
        });
		
	}
    
	private void refresh() {
		typeTv.setText(info.getTypeName());
		titleTv.setText(info.getTitle());
		subTypeTv.setText("类型: "+info.getSubTypeName());
		desTv.setText("描述: "+info.getDescription());
		startAddrTv.setText("任务开始地址: "+info.getStartAddr());
		timeTv.setText("任务时间: "+info.getStartTime()+"至" +info.getEndTime());
		leaderTv.setText("领队: "+info.getLeaderName()+"("+info.getLeaderPhone()+")");
		requestNumTv.setText("所需人数: "+info.getRequiredNum()+"人");
		collTimeTv.setText("领取时间: "+info.getStartTime()+"至" +info.getEndTime());
		setUpMap();
	}
	
	private void setUpMap() {
		// Start coordinates come as strings. Double.parseDouble throws on null or non-numeric
		// text, which ends the redraw.
		Double startLat =Double.parseDouble(info.getStartLatitude());
		Double startLon =Double.parseDouble(info.getStartLongitude());
		
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(startLat, startLon), 16));
        // Clearing the map first removes earlier markers and overlays, so a second refresh does
        // not stack duplicates.
        aMap.clear();				
        
		// The end marker appears only when an end latitude exists, and the end longitude is then
		// parsed without its own check.
		if(info.getEndLatitude()!=null){
			Double stopLat = Double.parseDouble(info.getEndLatitude()) ;
			Double stopLon = Double.parseDouble(info.getEndLongitude());
			marker1 = aMap.addMarker(new MarkerOptions().position(new LatLng(stopLat, stopLon)).title("终止")
		    	.icon(BitmapDescriptorFactory
		                .defaultMarker(BitmapDescriptorFactory.HUE_BLUE))
		                .draggable(true));
		}
		
		marker2 = aMap.addMarker(new MarkerOptions().position(new LatLng(startLat, startLon)).title("开始")
		    	.icon(BitmapDescriptorFactory
		                .defaultMarker(BitmapDescriptorFactory.HUE_BLUE))
		                .draggable(true));
		
		draw();
		
	}
	
	private void draw(){
		List<LatLng> points = new ArrayList<>();
		if (TextUtils.isEmpty(info.getPathLatitude()) || TextUtils.isEmpty(info.getPathLongitude())) {
			return;// 站岗任务可以没有路径
		}
		// The path comes as two parallel comma-separated lists. For example, "30.1,30.2" and
		// "120.1,120.2" give the points (30.1,120.1) and (30.2,120.2). lons needs at least as many
		// entries as lats, or the index runs past its end.
		String[] lats = info.getPathLatitude().split(",");
		String[] lons = info.getPathLongitude().split(",");
		for (int i=0 ;i<lats.length ;i++) {
			LatLng latLng = new LatLng(Double.parseDouble(lats[i]), Double.parseDouble(lons[i]));
			points.add(latLng);
		}
		TrackPathUtils.addPath(mMapView, new ArrayList<Marker>(), points, Color.BLUE, false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is skipped for back, so the default handling does not close the
		// activity, and back() alone decides.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void back(){
		// Closes only when no mission is running; otherwise it only shows a toast.
		if(!start){
			finish();
		}else{
			ToastUtils.show(this, "当前正在执行任务，不能退出，请先结束任务再推出");
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// The title-bar back image closes the screen even while start is true, unlike the hardware
		// back key.
		if (id == R.id.title_bar_left) {
			finish();
		}
        // The right title-bar text exists only for status 0 and 1, so cancel can only be reached
        // from those states.
        if (id == R.id.title_bar_right) {
            // 取消任务
        	cancelMissionStatus();

        }
        if (id == R.id.mission_start_stop_btn) {
        	
        	if(!start){//开始任务
        		// Starting is refused until a fix within range of the start point has arrived;
        		// with no fix at all, it is refused.
        		if(!checkLocation()){
        			ToastUtils.show(this, "请到站岗地点附近，再开始任务");
        		}else{
        			start = true;
        			startAndStopButton.setText("结束执行");
        			ToastUtils.show(this, "开始执行");
        			// Resetting the base makes the elapsed time count from zero.
        			timer.setBase(SystemClock.elapsedRealtime());//计时器清零
        			// The base was set just above, so the difference is under a minute and hour is
        			// 0. The format becomes "00:%s", which shows as "00:MM:SS" in the HH:mm:ss
        			// form that checkTimeIsOk parses.
        			int hour = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000 / 60);
        			timer.setFormat("0" + String.valueOf(hour) + ":%s");
        			timer.start();
        			
        		}
        		
        	}else {
        		// 结束任务，判断时间
        		if(checkTimeIsOk()){
        			stopMissionStatus();
        		}else{
        			openConfirmDialog("确认", "任务还没有完成，确认结束吗？", "确认", "取消", true, new DialogManager.OnConfirmDialogClickListener() {
						
						@Override
						public void onConfirmClicked(DialogInterface dialog, int which) {
			    			//如果结束执行，则清除所有已缓存的数据
							MapInfoDB.deleteAll(AccessStandMissionDetailActivity.this);
							finish();
						}
						
						@Override
						public void onCancelClicked(DialogInterface dialog, int which) {
							
						}
					});
        		}
        	}		
		}
		
	}

	private boolean checkLocation() {
		// Needs info loaded, because the start point is parsed from it here. For example, a last
		// fix 25 m from the start returns true and one 31 m away returns false.
		LatLng startLatLng = new LatLng(Double.parseDouble(info.getStartLatitude()), Double.parseDouble(info.getStartLongitude()));
		// must be within 30 meters of the start point to begin the mission (no fix yet: not there)
		if(oldLatlng != null && AMapUtils.calculateLineDistance(oldLatlng, startLatLng)<=30){
			return true;
		}
		return false;
	}
	
	private boolean checkTimeIsOk() {
		String time = timer.getText().toString();
		   // The parse works as a gate. If the timer text does not match HH:mm:ss, the exception
		   // jumps to the final return false.
		   DateFormat df = new SimpleDateFormat("HH:mm:ss");
           Date d1;
           try {
               d1 = df.parse("00:00:00");
               Date d2 = df.parse(time);// 计时器没走过（文字 00:00）时读不出，不算完成
               long diff = SystemClock.elapsedRealtime() - timer.getBase();//差值为毫秒，取自计时器（过一小时后文字是 00:H:MM:SS，读不出小时）
               // Splits the elapsed milliseconds into days, hours and minutes. For example, 330000
               // ms gives 0 days, 0 hours and 5 minutes, which reaches MISSION_TIME; 299000 ms
               // gives 4 minutes, which does not.
               long days = diff / (1000 * 60 * 60 * 24);

               long hours = (diff - days * (1000 * 60 * 60 * 24))
                       / (1000 * 60 * 60);
               long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
                       * (1000 * 60 * 60))
                       / (1000 * 60);
               System.out.println("" + days + "天" + hours + "小时" + minutes
                       + "分");
               // Only hours and minutes are added, so any days component is not counted.
               if(hours * 60 + minutes >= MISSION_TIME){
            	   return true;
               }
               
           } catch (Exception e) {

           }
		
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen wake lock is held only while the activity is in the foreground and is
		// released in onPause.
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
        // A non-null intent means bindService was called and has not been undone, so unbinding
        // here is paired with that call.
        if ( ServiceIntent != null ) {// 仍绑定着（服务可能还没连上）
            // 关闭服务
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
    public void OnLocationAddressChanged( AMapLocation aLocation) {
			handleLocation(aLocation);
    }

    @Override
    public void OnDistanceChanged( long distance) {

    }

    private void handleLocation(AMapLocation aLocation) {
        // Each fix before the start overwrites the point used for the start-distance check.
        if (!start) {// 开始前记下当前位置，供 checkLocation 比较
            oldLatlng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
        }

        if ( start ) {
            lat = aLocation.getLatitude();
            lon = aLocation.getLongitude();
            endAddress=aLocation.getAddress();
            LatLng newLatLng = new LatLng(lat, lon);      
            if(isFirstLocation){
            	isFirstLocation=false;
            }else{
            	// Each later fix adds a red two-point segment from the previous position to the
            	// current one.
            	DrawRideTrace(oldLatlng, newLatLng);
            }
            // The current point becomes the start of the next segment.
            oldLatlng=newLatLng;
        }
    }
    
  //绘制骑行轨迹
  	private void DrawRideTrace(LatLng pre, LatLng current) {
  		List<LatLng> points = new ArrayList<>();
  		points.add(pre);
  		points.add(current);
  		TrackPathUtils.addPath(mMapView, new ArrayList<Marker>(), points, Color.RED, false);
  	}
    // 服务连接成功执行此方法 不要删除
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is cast to the service's own binder type. The activity registers itself for
        // fixes and then hands the service to the map as its location source.
        locationservice = ((MissionPatrolService.LocationServiceBinder) service).getLocationService();
        locationservice.setmLocationListener(this);

        setLocationIcon();

    }

    // 服务连接失败执行此方法 不要删除
    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
    
    private MyMissionListInfoBean bean;
	private Bundle instance;

    //设置地图中当前位置角标
    private void setLocationIcon() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);//设置圆形区域填充颜色
        myLocationStyle.strokeWidth(0);//设置圆形边框厚度       
        aMap.setMyLocationStyle(myLocationStyle);    //自定义定位图标
        aMap.setLocationSource(locationservice);    //绑定位置更新资源
        aMap.setMyLocationEnabled(true);    //开启定位图层
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);    //设置地图类型
    }
    
    private android.os.PowerManager.WakeLock wakeLock = null;//保持屏幕唤醒
    private void acquireWakeLock() {// 获取屏幕唤醒锁
        // Acquires only when no lock is held, so repeated onResume calls do not stack locks.
        // SCREEN_DIM_WAKE_LOCK keeps the screen on but dimmed, and the lock is tagged with the
        // class name.
        if (wakeLock == null) {
            System.out.println("Get lock");
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(android.os.PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

	private void releaseWakeLock() {// 释放屏幕唤醒锁
		// Releases only a held lock and clears the field so that the next onResume takes a fresh
		// one.
		if (wakeLock != null && wakeLock.isHeld()) {
			System.out.println("Release LOCK");
			wakeLock.release();
			wakeLock = null;
		}
	}
	
	/**
	 * On success the cached map data is cleared and the screen closes. On error a toast shows, and
	 * the screen stays open with start still true.
	 */
	private void stopMissionStatus() {//完成任务情况
		MissionDetailRequest req = new MissionDetailRequest();
		req.setSession(SpUtil.getSp().read("session", ""));
		req.setMissionId(bean.getId());
		openLoadingDialog(null, true);
		Request.getRequest(this).post("https://api.example/hamipeople-rs/mission/finishMyMission", CommonResult.class, req, true, CachePolicy.NONE, new SuccListener<CommonResult>() {
			@Override
			public void onSuccess(IRequest<?> request, CommonResult result) {
				dismissLoadingDialog();
				MapInfoDB.deleteAll(AccessStandMissionDetailActivity.this);
				finish();
			}
        }, new ErrorListener() {
            @Override
            public void onError(IRequest<?> request, CubeError error) {
                dismissLoadingDialog();
                ToastUtils.show(AccessStandMissionDetailActivity.this, error.errmsg);
            }
		});
	}
	
	/**
	 * Cancelling on success shows a toast and closes the screen. On error the server message is
	 * shown and the screen stays as it was.
	 */
	private void cancelMissionStatus() {
		MissionDetailRequest req = new MissionDetailRequest();
		req.setSession(SpUtil.getSp().read("session", ""));
		req.setMissionId(bean.getId());
		openLoadingDialog(null, true);
		Request.getRequest(this).post("https://api.example/hamipeople-rs/mission/cancelMyMission", CommonResult.class, req, true, CachePolicy.NONE, new SuccListener<CommonResult>() {
			@Override
			public void onSuccess(IRequest<?> request, CommonResult result) {
				dismissLoadingDialog();
				ToastUtils.show(AccessStandMissionDetailActivity.this, "取消任务成功");
				startAndStopButton.setVisibility(View.GONE);
				finish();
			}
        }, new ErrorListener() {
            @Override
            public void onError(IRequest<?> request, CubeError error) {
                dismissLoadingDialog();
                ToastUtils.show(AccessStandMissionDetailActivity.this, error.errmsg);
            }
		});
	}
	
}
