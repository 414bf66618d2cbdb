// Stand-in for the Baidu map SDK's marker (com.baidu.mapapi.map): a titled point on a BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker {

    private final BaiduMap mMap;
    private final LatLng mPosition;
    private final String mTitle;

    Marker(BaiduMap map, LatLng position, String title) {
        mMap = map;
        mPosition = position;
        mTitle = title;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    /** Takes the marker off its map. */
    public void remove() {
        mMap.removeMarker(this);
    }
}
