/*
 * Shows the device position on a Baidu MapView and reports the first location fix to a listener.
 * startLocation hands the work to a new thread, which takes the BaiduMap from the view, enables
 * the location layer, configures a LocationClient and starts it. The inner listener receives each
 * fix, puts it on the map, and the first time it centres the map and reports a status code. One
 * shared instance holds the map, client and listener state. OnDestroy stops the client and drops
 * the instance, so the next getInstance creates a fresh one.
 */
package com.telvovio.libcommon.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import timber.log.Timber;

/***
 * 百度地图定位工具类
 */
public class BaiduMapUtils {
    /**
     * code 1 means a usable fix comes with the BDLocation. code 2 means a failure, with a null
     * location and a message.
     */
    public interface BaiduMapResultListener{
        void OnLocationSuc(int code, BDLocation bdLocation, String msg);
    }

    /**
     * Shared instance, created lazily by getInstance and cleared by OnDestroy.
     */
    private static BaiduMapUtils _utls;
    private BaiduMap _baiduMap;
    /**
     * True until a first fix has been reported to a listener. OnDestroy resets it.
     */
    private boolean _isFirstLoc = true;
    public LocationClient _locationClient;
    private BaiduMapResultListener _listener;

    public static BaiduMapUtils getInstance(){
        if (_utls == null){
            _utls = new BaiduMapUtils();
        }
        return _utls;
    }

    /**
     * startLocation  开始定位流程
     * @param mapView mapView 百度自带的地图显示视图，需要提出来。
     */
    public void startLocation(MapView mapView){
        new Thread(() -> initMapAndStart(mapView)).start();
    }

    //初始化map 并开始定位
    private synchronized void initMapAndStart(MapView mapView){
        // Both this method and OnDestroy are synchronized on the instance, so teardown cannot
        // interleave with setup. The identity check also skips setup on an instance that
        // getInstance no longer returns.
        if (_utls != this) return;
        _baiduMap = mapView.getMap();
        //普通地图（无卫星）
        _baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //开启定位地图图层
        _baiduMap.setMyLocationEnabled(true);
        //普通地图
        _baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //开启定位图层
        _baiduMap.setMyLocationEnabled(true);

        // The client is created before initLocation, because initLocation applies its options to
        // _locationClient.
        _locationClient = new LocationClient(Utils.getContext());
        //开始定位
        //1.自定义定位设置
        initLocation();
        //定义定位Listener
        MyLocationListener listener = new MyLocationListener();
        //注册监听函数
        _locationClient.registerLocationListener(listener);

        // The client is started with the options already set, and then an immediate fix is
        // requested instead of waiting for the first scan interval.
        _locationClient.start();
        _locationClient.requestLocation();
    }

    /**
     * initLocation 自定义定位设置
     * Hight_Accuracy;//高精度定位模式：这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果；
        Battery_Saving;//低功耗定位模式：这种定位模式下，不会使用GPS，只会使用网络定位（Wi-Fi和基站定位）；
        Device_Sensors;//仅用设备定位模式：这种定位模式下，完全使用本地定位能力（GPS和传感器定位），不支持室内环境的定位；
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度.()
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置返回经纬度坐标类型，默认gcj02() //国测局经纬度坐标系：gcj02
        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(1000);//1秒
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息
        //可选，设置是否使用gps
        option.setOpenGps(true);
        option.setLocationNotify(true);//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(false);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);// 定位SDK内部是一个service,并放到独立进程,设置是否在stop的时候杀死这个进程
        option.setOpenGps(true);
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集，即参数为false
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果
        _locationClient.setLocOption(option);
    }

    /**
     * MyLocationListener 定义定位Listener 对定位请求后的结果进行处理
     */
    public class    MyLocationListener implements BDLocationListener{
        /**
         * Runs for every fix. Location data is pushed to _baiduMap each time, and the centring and
         * reporting branch runs only while _isFirstLoc is set.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            LatLng point = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            // The heading is fixed at 100 degrees and is not taken from the fix. The accuracy
            // circle uses the fix radius in metres.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            _baiduMap.setMyLocationData(locData);
            //地图缩放等级和中心点设置
            if (_isFirstLoc) {
                //以第一次为中心进行中心点设置
                LatLng ll = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                //将初始化的为LatLng传入
                builder.target(ll).zoom(18.0f);
                //设置地图的其他中心点，以及其他地图设置
                _baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                // _isFirstLoc is only cleared once a listener is set, so later results still report
                // if no listener is set at the first result.
                if (_listener == null){
                    Timber.e("未设置定位结果监听");
                    return;
                }
                // The flag is cleared before the type is checked, so a fix whose type matches none
                // of the branches below is never reported, and later fixes are not reported
                // either.
                _isFirstLoc = false;
                // Types 61, 161 and 66 report code 1 with the location. Types 167, 63 and 62
                // report code 2 with a null location and a message.
                if (bdLocation.getLocType() == 61) {
                    _listener.OnLocationSuc(1,bdLocation,"");
                } else if (bdLocation.getLocType() == 161) {
                    _listener.OnLocationSuc(1,bdLocation,"");
                } else if (bdLocation.getLocType() == 66) {
                    _listener.OnLocationSuc(1,bdLocation,"");
                } else if (bdLocation.getLocType() == 167) {
                    _listener.OnLocationSuc(2,null,"服务器错误，请检查");
                } else if (bdLocation.getLocType() == 63) {
                    _listener.OnLocationSuc(2,null,"网络错误，请检查");
                } else if (bdLocation.getLocType() == 62) {
                    _listener.OnLocationSuc(2,null,"手机模式错误，请检查是否飞行");
                }
            }
        }
    }

    /**
     * Returns this for chaining. The listener is read only when a fix arrives, so it may be set
     * before or after startLocation.
     */
    public BaiduMapUtils setBaiduMapResultListener(BaiduMapResultListener listener){
        this._listener = listener;
        return this;
    }

    /**
     * Stops the client if startLocation has created it; a pending start is skipped afterwards.
     */
    public synchronized void OnDestroy(){
        // _locationClient is still null if the start thread has not run yet, so the null check
        // avoids stopping a client that does not exist.
        if (_locationClient != null) _locationClient.stop();//停止定位
        _isFirstLoc = true;//初始化第一次定位
        _baiduMap = null;//百度地图视图
        _locationClient = null;//定位客户端
        _listener = null;//百度地图监听
        _utls = null;
    }
}
