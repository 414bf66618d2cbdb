// Replacement for the Baidu POI search (com.baidu.mapapi.search.poi): searches the POI data file assets/poi.json by city and keyword, a page at a time.
package com.baidu.mapapi.search.poi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * assets/poi.json is an array of {name, address, city, tag, lat, lng}. A POI matches when its city
 * equals the asked one (a trailing "市" is ignored on both sides) and the keyword occurs in its
 * name, address or tag (case ignored). Matches keep the file's order; page n (from 1) holds
 * entries (n-1)*capacity to n*capacity-1. An empty page answers RESULT_NOT_FOUND. The listener is
 * called on the main looper.
 */
public class PoiSearch {

    private static List<JSONObject> sPois;
    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = search(option);
        final OnGetPoiSearchResultListener listener = mListener;
        if (listener != null)
            new Handler(Looper.getMainLooper()).post(() -> listener.onGetPoiResult(result));
        return true;
    }

    private static PoiResult search(PoiCitySearchOption option) {
        String city = cityName(option.city);
        String key = option.keyword == null ? "" : option.keyword.toLowerCase();
        List<PoiInfo> matches = new ArrayList<>();
        for (JSONObject p : pois()) {
            if (city.isEmpty() || !city.equals(cityName(p.optString("city"))))
                continue;
            if (!(p.optString("name") + "\n" + p.optString("address") + "\n" + p.optString("tag")).toLowerCase().contains(key))
                continue;
            matches.add(new PoiInfo(p.optString("name"), p.optString("address"),
                    new LatLng(p.optDouble("lat"), p.optDouble("lng"))));
        }
        int capacity = Math.max(1, option.pageCapacity);
        int from = (option.pageNum - 1) * capacity;
        List<PoiInfo> page = new ArrayList<>();
        for (int i = Math.max(0, from); option.pageNum >= 1 && i < matches.size() && i < from + capacity; i++)
            page.add(matches.get(i));
        int pages = (matches.size() + capacity - 1) / capacity;
        return new PoiResult(page.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR,
                page, pages, matches.size());
    }

    private static String cityName(String city) {
        if (city == null)
            return "";
        city = city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private static synchronized List<JSONObject> pois() {
        if (sPois != null)
            return sPois;
        Context context = SDKInitializer.getContext();
        if (context == null)
            throw new IllegalStateException("SDKInitializer.initialize(Context) has not been called");
        try (InputStream in = context.getAssets().open("poi.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++)
                list.add(array.getJSONObject(i));
            sPois = list;
            return list;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("POI data assets/poi.json unreadable", e);
        }
    }
}
