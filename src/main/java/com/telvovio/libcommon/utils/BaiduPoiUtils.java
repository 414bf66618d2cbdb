/*
 * Runs Baidu POI keyword searches within a city and passes the results to one registered listener.
 * PoiSearch creates a new PoiSearch object on a background thread and wires it to the shared
 * poiListener. When the result arrives, it is either reported as found (code 1) or not
 * found/failed (code 0). If the search was started with from == 1, the hits are also drawn on the
 * map that was set through seBaiduMap. State lives on a lazily created singleton, and OnDestroy
 * drops it.
 */
package com.telvovio.libcommon.utils;

import com.telvovio.libcommon.widgets.baidumap.PoiOverlay;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import timber.log.Timber;

/***
 * 百度地图 POI兴趣点检索
 */
public class BaiduPoiUtils {
    public interface OnPoiResultListener{
        void OnPoiResult(int code, PoiResult poiResult, String msg);
    }

    private static BaiduPoiUtils _utils;
    private PoiSearch _poiSearch;
    private BaiduMap _baiduMap;
    private MyPoiOverlay poiOverlay;
    private OnPoiResultListener _listener;
    private int sourceFrom = 1;//为1时检索结果自动添加到地图覆盖物上
    /**
     * Every PoiSearch instance that this class creates shares this one callback, so all searches
     * report to the same _listener.
     */
    private OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        //POI检索结果回调
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            if ( _listener == null){
                Timber.e("未设置POI回调");
                return;
            }
            // A null result or RESULT_NOT_FOUND reports code 0, and so does any other error.
            if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                _listener.OnPoiResult(0,null,"未搜索到结果");
                return;
            }
            // When from was 1, the overlay is drawn on its own thread and the listener is called
            // right away, so the listener can run before the markers appear.
            if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                //存放搜索数据列表
                Timber.e("POI搜索成功 数据Size:" + poiResult.getAllPoi().size());
                if (sourceFrom == 1) addToMapOvlay(poiResult);//数据展示到地图上
                _listener.OnPoiResult(1,poiResult,"");
            } else {
                _listener.OnPoiResult(0,null,"搜索失败");
            }
        }
        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            if ( _listener == null){
                Timber.e("未设置POI回调");
                return;
            }
        }
        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            if ( _listener == null){
                Timber.e("未设置POI回调");
                return;
            }
        }
        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
            if ( _listener == null){
                Timber.e("未设置POI回调");
                return;
            }
        }
    };

    public static BaiduPoiUtils getInstance(){
        if (_utils == null){
            _utils = new BaiduPoiUtils();
        }
        return _utils;
    }

    /**
     * PoiSearch 检索
     * @param _pageNum 页码
     * @param _pageSize 数量
     */
    public void PoiSearch(int from,String city,String keyWord, int _pageNum, int _pageSize) {
        // sourceFrom is a single field that is read when a result arrives. A later call's from
        // value therefore decides the handling of any result still pending.
        sourceFrom = from;
        Timber.e("POI搜索： city:"+city+",pageNum:"+_pageNum+",pageSize:"+_pageSize);
        new Thread(new Runnable() {
            @Override
            public void run() {
                //在线程中执行POI检索
                _poiSearch = PoiSearch.newInstance();
                _poiSearch.setOnGetPoiSearchResultListener(poiListener);
                _poiSearch.searchInCity((new PoiCitySearchOption())
                        .city(city)
                        .keyword(keyWord)
                        .pageNum(_pageNum)
                        .pageCapacity(_pageSize));
            }
        }).start();
    }

    /**
     * 将数据加入到地图
     * @param poiResult
     */
    private void addToMapOvlay(PoiResult poiResult){
        new Thread(() -> {
            // The map is read once into a local, so clearing _baiduMap in OnDestroy while the
            // overlay is being built does not affect this run. With no map set, nothing is drawn,
            // but the listener still gets code 1.
            BaiduMap map = _baiduMap;
            if (map == null){
                Timber.e("未设置baiduMap");
                return;
            }
            //初始化
            MyPoiOverlay overlay = new MyPoiOverlay(map);
            poiOverlay = overlay;
            //获取poi检索返回的结果
            overlay.setData(poiResult);
            // The overlay becomes the map's marker click listener, so tapping a marker is routed
            // to onPoiClick.
            map.setOnMarkerClickListener(overlay);
            overlay.addToMap();
            // After the markers are added, the view zooms so that all of them fit.
            overlay.zoomToSpan();
        }).start();
    }

    //内部类实现使用覆盖物完成数据展示到地图上
    class MyPoiOverlay extends PoiOverlay{
        public MyPoiOverlay(BaiduMap map) {
            super(map);
        }

        //覆盖物被点击时候调用的方法
        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            return true;
        }
    }

    /**
     * Must be called before a from == 1 result arrives, or no overlay is drawn. Returns this for
     * chaining.
     */
    public BaiduPoiUtils seBaiduMap(BaiduMap baiduMap){
        this._baiduMap = baiduMap;
        return this;
    }


    public BaiduPoiUtils setOnPoiResultListener(OnPoiResultListener listener){
        this._listener = listener;
        return this;
    }

    /**
     * Clearing _utils makes the next getInstance build a fresh instance with sourceFrom back at 1.
     */
    public void OnDestroy(){
        _baiduMap = null;//百度地图视图
        _poiSearch = null;
        poiOverlay = null;
        _listener = null;//百度地图监听
        _utils = null;
    }
}
