/*
 * Shows a mission's location on a map: missions whose sub-type name is "站岗" get a single blue
 * marker at the start point, all others get a blue start marker, a red end marker and a red route
 * line built from the mission's comma-separated path coordinates. The mission comes from the
 * intent extra set by the detail screen. Each setup path centres the camera on the start at zoom
 * 16, clears the map and calls the map view's onCreate with the saved state. The lifecycle
 * overrides forward resume, pause, save-state and destroy to the map view.
 */
package com.dratelor.xunwei.precaution.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.MissionInfoBean;
import com.dratelor.xunwei.precaution.util.Contants;
import com.dratelor.xunwei.precaution.util.TrackPathUtils;

import java.util.ArrayList;
import java.util.List;

public class MissionMapActivity extends BaseActivity implements View.OnClickListener {
    private AMap aMap;
    MapView mMapView = null;
    private Marker marker1;
    private Marker marker2;
    ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
    /**
     * Saved state kept from onCreate so the setup methods can hand it to mMapView.onCreate.
     */
    private Bundle instance;
    /**
     * Must be non-null: onCreate calls getSubTypeName on it without a check.
     */
    private MissionInfoBean info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_map);
        Intent intent = getIntent();
        if (intent != null) {
            info = (MissionInfoBean) intent
                    .getSerializableExtra(Contants.BundleKey.MISSION);
        }
        getTitleBar().setTitle(R.string.map)
                .setLeftImg(R.mipmap.titlebar_back, this);
        mMapView = (MapView) findViewById(R.id.activity_mission_map);
        aMap = mMapView.getMap();
        instance = savedInstanceState;
        // Exact string match on the sub-type name decides between the single-point and the route
        // layout.
        if (info.getSubTypeName().equals("站岗")) {
            setUpStandMap();
        } else {
            setUpMap();
        }
    }

    private void setUpStandMap() {
        Double sLat = Double.parseDouble(info.getStartLatitude());
        Double sLng = Double.parseDouble(info.getStartLongitude());
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(sLat, sLng), 16));
        aMap.clear();
        // MapView.onCreate is called from inside each setup method rather than in onCreate, so
        // both branches must keep this call.
        mMapView.onCreate(instance);
        marker2 = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(sLat, sLng)).title("站岗地点")
                .snippet("站岗地点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))
                .draggable(true));
    }

    private void setUpMap() {
        Double sLat = Double.parseDouble(info.getStartLatitude());
        Double sLng = Double.parseDouble(info.getStartLongitude());
        Double eLat = Double.parseDouble(info.getEndLatitude());
        Double eLng = Double.parseDouble(info.getEndLongitude());
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(sLat, sLng), 16));
        // Clears any earlier overlays before the markers and route are added.
        aMap.clear();
        mMapView.onCreate(instance);
        marker1 = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(sLat, sLng)).title("开始")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))
                .draggable(true));
        marker2 = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(eLat, eLng)).title("终止")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                .draggable(true));
        // Route is drawn after both markers are added.
        draw();
    }

    private void draw() {
        /**
         * 轨迹
         */
        List<LatLng> latList = new ArrayList<LatLng>();
        // Latitude and longitude lists are parallel: "1.0,2.0" with "3.0,4.0" gives points
        // (1.0,3.0) and (2.0,4.0); the loop runs over the latitude count, so the longitude list
        // needs at least as many entries.
        String[] lat = info.getPathLatitude().split(",");
        String[] lon = info.getPathLongitude().split(",");
        for (int i = 0; i < lat.length; i++) {
            LatLng latLng = new LatLng(Double.parseDouble(lat[i]),
                    Double.parseDouble(lon[i]));
            latList.add(latLng);
        }
        // An empty marker list is passed, so only the red line is added by this call.
        TrackPathUtils.addPath(mMapView, new ArrayList<MarkerOptions>(),
                latList, Color.RED, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded so the map view releases its resources with the activity.
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the map view resumes rendering.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded so the map view pauses with the activity.
        mMapView.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its own state in the bundle that later reaches onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_left) {
            finish();
        }
    }
}
