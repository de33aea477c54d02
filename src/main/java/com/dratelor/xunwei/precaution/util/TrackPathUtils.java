/*
 * Draws a track on an AMap 2D map as one polyline that joins the points in order, 8 pixels wide.
 * It returns the polyline so the caller can later change or remove it.
 */
package com.dratelor.xunwei.precaution.util;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.List;

/**
 * 在地图上画轨迹线
 */
public class TrackPathUtils {

    /**
     * @param overlays 调用处的覆盖物列表，画线不改动它
     * @param points   轨迹点，依次连线
     * @param geodesic 是否画成大地曲线
     */
    public static Polyline addPath(MapView mapView, List<?> overlays, List<LatLng> points, int color,
                                   boolean geodesic) {
        return mapView.getMap().addPolyline(new PolylineOptions().addAll(points).width(8).color(color)
                .geodesic(geodesic));
    }
}
