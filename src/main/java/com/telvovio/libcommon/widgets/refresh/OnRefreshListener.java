package com.telvovio.libcommon.widgets.refresh;

/**
 * 下拉刷新 / 上拉加载回调.
 */
public interface OnRefreshListener {
    void onRefresh();

    void onLoadMore();
}
