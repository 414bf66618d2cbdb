// Replacement for SwipeMenuListView's menu creator (com.baoyz.swipemenulistview): fills the menu of one row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
