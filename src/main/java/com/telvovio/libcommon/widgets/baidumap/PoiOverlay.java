package com.telvovio.libcommon.widgets.baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把POI检索结果作为覆盖物显示在地图上: one marker per POI, in result order, so a marker's index is
 * its POI's index in getAllPoi(). BaiduPoiUtils fills it on a worker thread while clicks come on
 * the main thread, hence the copy-on-write list.
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap _baiduMap;
    private PoiResult _poiResult;
    private final List<Marker> _markers = new CopyOnWriteArrayList<>();

    public PoiOverlay(BaiduMap baiduMap) {
        _baiduMap = baiduMap;
    }

    public void setData(PoiResult poiResult) {
        _poiResult = poiResult;
    }

    /**
     * Replaces the markers this overlay drew before with one per POI of the current data.
     */
    public void addToMap() {
        removeFromMap();
        if (_poiResult == null || _poiResult.getAllPoi() == null)
            return;
        for (PoiInfo info : _poiResult.getAllPoi())
            _markers.add(_baiduMap.addMarker(info.getLocation(), info.getName()));
    }

    private void removeFromMap() {
        for (Marker marker : _markers)
            marker.remove();
        _markers.clear();
    }

    /**
     * Centres the map on the markers, zoomed so that their span fits (zoom 18 for one marker).
     */
    public void zoomToSpan() {
        if (_markers.isEmpty())
            return;
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (Marker marker : _markers) {
            LatLng p = marker.getPosition();
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        // 256 px per 360 degrees at zoom 0; keep the span within about 256 px.
        float zoom = span <= 0 ? 18f : (float) Math.max(3, Math.min(18, Math.floor(Math.log(360 / span) / Math.log(2))));
        MapStatus status = new MapStatus.Builder()
                .target(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2))
                .zoom(zoom)
                .build();
        _baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }

    /**
     * 覆盖物被点击: index is the POI's position in the result. Returns whether the click is handled.
     */
    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int index = _markers.indexOf(marker);
        return index >= 0 && onPoiClick(index);
    }
}
