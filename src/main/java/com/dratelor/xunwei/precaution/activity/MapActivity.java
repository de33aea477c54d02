/*
 * Shows a 2D AMap with a red marker at a latitude and longitude passed as string extras, centred
 * on the marker at zoom 16. The MapView needs the activity's lifecycle passed on to it: onCreate
 * with the saved state before getMap, then onResume, onPause, onSaveInstanceState and onDestroy.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.util.Contants;

/**
 * 地图：在 LATITUDE/LONGITUDE 给的位置放一个标记
 */
public class MapActivity extends BaseActivity implements View.OnClickListener {
    private MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_map);
        getTitleBar().setTitle(R.string.report_map).setLeftImg(R.mipmap.titlebar_back, this);
        mMapView = $(R.id.map_view);
        // Must come before getMap so the map exists, and it receives the state that
        // onSaveInstanceState below writes into the bundle.
        mMapView.onCreate(savedInstanceState);
        // Both extras must be numeric strings; a missing or non-numeric one makes parseDouble
        // throw and the screen fails to open.
        LatLng position = new LatLng(Double.parseDouble(getIntent().getStringExtra(Contants.BundleKey.LATITUDE)),
                Double.parseDouble(getIntent().getStringExtra(Contants.BundleKey.LONGITUDE)));
        AMap map = mMapView.getMap();
        map.addMarker(new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        // moveCamera jumps straight to the marker without animation.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_left) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
