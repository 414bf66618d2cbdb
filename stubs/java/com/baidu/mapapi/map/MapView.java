// Stand-in for the Baidu map view (com.baidu.mapapi.map), a renderer: draws no map, only a flat area with my location and the markers as dots.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/** Degrees become pixels linearly around the status centre: 256 * 2^zoom px per 360 degrees. */
public class MapView extends View {

    private final BaiduMap mMap = new BaiduMap(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xEE, 0xE0));
        float dp = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(12 * dp);
        MapStatus status = mMap.getStatus();
        if (status == null || status.target == null) {
            mPaint.setColor(Color.DKGRAY);
            canvas.drawText("地图", 8 * dp, 20 * dp, mPaint);
            return;
        }
        for (Marker m : mMap.getMarkers()) {
            float[] p = toScreen(status, m.getPosition());
            mPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
            canvas.drawCircle(p[0], p[1], 6 * dp, mPaint);
            mPaint.setColor(Color.DKGRAY);
            if (m.getTitle() != null)
                canvas.drawText(m.getTitle(), p[0] + 8 * dp, p[1] + 4 * dp, mPaint);
        }
        MyLocationData me = mMap.getMyLocation();
        if (me != null) {
            float[] p = toScreen(status, new LatLng(me.latitude, me.longitude));
            mPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(p[0], p[1], 7 * dp, mPaint);
        }
    }

    /** A tap within 24dp of a marker reports the nearest one to the map's marker listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP)
            return true;
        MapStatus status = mMap.getStatus();
        BaiduMap.OnMarkerClickListener listener = mMap.getMarkerClickListener();
        if (status == null || status.target == null || listener == null)
            return true;
        float best = 24 * getResources().getDisplayMetrics().density;
        Marker hit = null;
        for (Marker m : mMap.getMarkers()) {
            float[] p = toScreen(status, m.getPosition());
            float d = (float) Math.hypot(p[0] - event.getX(), p[1] - event.getY());
            if (d <= best) {
                best = d;
                hit = m;
            }
        }
        if (hit != null)
            listener.onMarkerClick(hit);
        return true;
    }

    private float[] toScreen(MapStatus status, LatLng ll) {
        double scale = 256 * Math.pow(2, status.zoom) / 360;
        return new float[]{
                (float) (getWidth() / 2.0 + (ll.longitude - status.target.longitude) * scale),
                (float) (getHeight() / 2.0 - (ll.latitude - status.target.latitude) * scale)};
    }
}
