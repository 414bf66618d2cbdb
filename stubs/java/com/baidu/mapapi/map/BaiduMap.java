// Stand-in for the Baidu map controller (com.baidu.mapapi.map): holds the state its MapView draws (status, my location, markers).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Callers set it from worker threads too, so every change only stores and asks for a redraw. */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mView;
    private volatile boolean mMyLocationEnabled;
    private volatile MyLocationData mMyLocation;
    private volatile MapStatus mStatus;
    private volatile OnMarkerClickListener mMarkerClickListener;
    private final List<Marker> mMarkers = new CopyOnWriteArrayList<>();

    BaiduMap(MapView view) {
        mView = view;
    }

    /** Only the plain (normal) map exists here. */
    public void setMapType(int mapType) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        mView.postInvalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocation = data;
        mView.postInvalidate();
    }

    /** Moves to the new status at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        mStatus = update.status;
        mView.postInvalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public Marker addMarker(LatLng position, String title) {
        Marker marker = new Marker(this, position, title);
        mMarkers.add(marker);
        mView.postInvalidate();
        return marker;
    }

    void removeMarker(Marker marker) {
        mMarkers.remove(marker);
        mView.postInvalidate();
    }

    MyLocationData getMyLocation() {
        return mMyLocationEnabled ? mMyLocation : null;
    }

    MapStatus getStatus() {
        return mStatus;
    }

    List<Marker> getMarkers() {
        return mMarkers;
    }

    OnMarkerClickListener getMarkerClickListener() {
        return mMarkerClickListener;
    }
}
