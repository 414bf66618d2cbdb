package com.telvovio.libcommon.widgets;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 可关闭滚动的 GridLayoutManager, 用于嵌在滚动布局里的表格.
 */
public class CommonGridLayoutManager extends GridLayoutManager {

    private boolean isScrollEnabled = true;

    public CommonGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
