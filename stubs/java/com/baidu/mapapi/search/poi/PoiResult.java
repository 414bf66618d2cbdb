// Stand-in for the Baidu search SDK's POI page (com.baidu.mapapi.search.poi): one page of POIs and the totals.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    private final List<PoiInfo> allPoi;
    private final int totalPageNum;
    private final int totalPoiNum;

    PoiResult(ERRORNO error, List<PoiInfo> allPoi, int totalPageNum, int totalPoiNum) {
        this.error = error;
        this.allPoi = allPoi;
        this.totalPageNum = totalPageNum;
        this.totalPoiNum = totalPoiNum;
    }

    /** The POIs of the requested page. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public int getTotalPoiNum() {
        return totalPoiNum;
    }
}
