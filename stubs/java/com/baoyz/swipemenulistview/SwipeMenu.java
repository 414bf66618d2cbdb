// Replacement for SwipeMenuListView's menu (com.baoyz.swipemenulistview): the items of one row's menu.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final int mViewType;
    final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu(int viewType) {
        mViewType = viewType;
    }

    /** The wrapped adapter's getItemViewType for the row. */
    public int getViewType() {
        return mViewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
