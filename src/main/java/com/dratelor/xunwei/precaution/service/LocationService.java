/*
 * Runs a continuous high-accuracy location client, one fix every 3 s, and passes each fix to three
 * consumers: a path recorder, an address listener and a map LocationSource listener. Callers bind
 * through LocationServiceBinder to reach the instance, set an OnLocationAddressChangedListener,
 * and call setStart(true) to begin recording. While recording, each valid fix is written to
 * MapInfoDB along with the running distance in metres. activate and deactivate let a map start and
 * stop the same client, onDestroy tears it down, and failed fixes are shown as a toast.
 */
package com.dratelor.xunwei.precaution.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.LatLng;
import com.dratelor.xunwei.precaution.db.MapInfoDB;
import com.dratelor.xunwei.precaution.listener.OnLocationAddressChangedListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationService extends Service implements AMapLocationListener,
		LocationSource {
	private Intent ServiceIntent = null;
	private String provider = null;

	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = new AMapLocationClientOption();
	private Double lat;
	private Double lon;
	private OnLocationChangedListener mListener;
	public final LocationService.LocationServiceBinder servicebinder = new LocationService.LocationServiceBinder();
	/**
	 * With the threshold at -1, any measured distance passes, so every fix after the first is
	 * recorded and added to the total.
	 */
	private final int DEFAULT_DISTANCE = -1;
	/**
	 * Raised by 50 each time a fix finds the total above it; a total of 120 m lifts it from 50 to
	 * 100 on one fix and to 150 on the next.
	 */
	private int TOAST_DISTANCE=50;
	private LatLng oldLatLng;
	private boolean isFirstLocation = true;
	float tmpdistance;
	private double distance;
	private AMapLocation mLocation;
	private OnLocationAddressChangedListener mLocationListener;
	private boolean isStart;
	/**
	 * Created during field initialisation on the thread that constructs the service, so runnables
	 * posted to it, such as the error toasts, run on that thread.
	 */
	private Handler handler = new Handler();

	public long getDistance() {
		// Truncates toward zero, so 123.9 m reads as 123.
		return (long) distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public boolean isStart() {
		return isStart;
	}

	public void setStart(boolean start) {
		this.isStart = start;
	}

	public OnLocationAddressChangedListener getmLocationListener() {
		return mLocationListener;
	}

	public void setmLocationListener(
			OnLocationAddressChangedListener mLocationListener) {
		this.mLocationListener = mLocationListener;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return servicebinder;
	}

	public void onCreate() {
		initLocation();
		// Location starts before super.onCreate; fixes then arrive asynchronously through
		// onLocationChanged.
		super.onCreate();
	}

	private void initLocation() {
		locationClient = new AMapLocationClient(this.getApplicationContext());
		locationOption = getDefaultOption();
		locationClient.setLocationListener(this);
		locationClient.setLocationOption(locationOption);
		// 开始定位
		locationClient.startLocation();
	}

	private AMapLocationClientOption getDefaultOption() {
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度
		mOption.setHttpTimeOut(30000);// 设置网络请求超时时间
		mOption.setInterval(3000);// 设置定位间隔
		mOption.setNeedAddress(true);// 设置是否返回逆地址信息
		mOption.setOnceLocation(false);// 设置是否单次定位
		mOption.setOnceLocationLatest(false);// 设置是否等待wifi刷新
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP); // 设置网络请求的协议（http或者https）
		mOption.setSensorEnable(false);// 设置是否使用传感器
		mOption.setWifiScan(true); // 设置是否开启wifi扫描
		mOption.setGpsFirst(true);// 设置是否gps优先
		mOption.setLocationCacheEnable(true);
		return mOption;
	}

	public void onDestroy() {
		deactivate();
		super.onDestroy();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		if (locationClient == null) {

		}
		// START_STICKY asks the system to recreate the service after it is killed, and onCreate
		// then starts the location client again.
		return START_STICKY;
	}

	public OnLocationChangedListener getonLocationChanged() {
		return this.mListener;
	}

	public AMapLocation getLocaion() {
		return this.mLocation;
	}

	// 接口实现
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Cached for getLocaion before any check, so it holds the latest fix even when that fix
		// failed.
		mLocation = aLocation;
		// Recording happens only after setStart(true); before that, fixes still reach the
		// listeners but add no distance.
		if (isStart) {
			handleLocation(aLocation);
		}
		// Successful fixes go to the address listener; any failed fix, whether or not a listener
		// is set, raises a toast with its code and info instead.
		if (mLocationListener != null && aLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
			mLocationListener.OnLocationAddressChanged(aLocation);
		} else if (aLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
			final int code = aLocation.getErrorCode();
			final String info = aLocation.getErrorInfo();
			// Posting through handler shows the toast on the handler's thread rather than on the
			// thread of the location callback.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(LocationService.this.getApplicationContext(), " code ="
							+ code + ", info = " + info,
							Toast.LENGTH_SHORT).show();
				}
			});

		}
		if (mListener != null && aLocation != null) {
			if (aLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
				// 显示系统小蓝点
				mListener.onLocationChanged(aLocation);
			}
		}

	}

	private void handleLocation(AMapLocation aLocation) {
		lat = aLocation.getLatitude();
		lon = aLocation.getLongitude();
		// A fix whose latitude or longitude is exactly 0 is skipped and does not move the anchor.
		if (lat != 0 && lon != 0) {
			LatLng newLatLng = new LatLng(lat, lon);
			if (isFirstLocation) {
				// 当前定位点作为起点
				oldLatLng = newLatLng;
				isFirstLocation = false;
				insertDB(newLatLng);
			} else {
				// 计算距离
				tmpdistance = (AMapUtils
						.calculateLineDistance(newLatLng, oldLatLng));
				if(distance > TOAST_DISTANCE){
					TOAST_DISTANCE += 50;
				}
				if (tmpdistance >= DEFAULT_DISTANCE) {
					distance += tmpdistance;
					insertDB(newLatLng);
					oldLatLng = newLatLng;
					// The listener receives the truncated running total after each recorded fix.
					mLocationListener.OnDistanceChanged((long) distance);
				}
			}
		}
	}

	private void insertDB(LatLng latlon) {
		DecimalFormat df = new DecimalFormat(".##");
		ContentValues value = new ContentValues();
		value.put("lat", latlon.latitude);
		value.put("lon", latlon.longitude);
		value.put("time", getTime());
		// Each row stores the running total at the moment of insertion, truncated and as text; the
		// first point carries the total as it stood, which is zero unless setDistance changed it.
		value.put("distance", String.valueOf((long) distance));
		System.out.println("lat === " + latlon.latitude);
		System.out.println("lon === " + latlon.longitude);
		MapInfoDB.insert(value, this);
	}

	private String getTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 新建一个Date对象表示当前时间
		Date curDate = new Date(System.currentTimeMillis());
		// 将时间按格式输出
		return formatter.format(curDate);
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// A map that activates after deactivate gets a fresh client; otherwise the running client
		// is reused and only the listener is swapped.
		if (locationClient == null) {
			initLocation();
		}

	}

	@Override
	public void deactivate() {
		mListener = null;
		if (locationClient != null) {
			// Stops updates, destroys the client and drops both listeners, so after a later
			// activate the address listener must be set again through setmLocationListener.
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
		mLocationListener = null;

	}

	/**
	 * Returned from onBind, so a bound caller in the same process can reach this service instance
	 * directly.
	 */
	public class LocationServiceBinder extends Binder {
		public LocationService getLocationService() {
			return LocationService.this;
		}
	}

}
