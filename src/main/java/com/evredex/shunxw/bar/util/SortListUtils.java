/*
 * Builds a letter-indexed, swipe-enabled list from SortModel items and relays taps and swipe-menu
 * choices to one caller-supplied listener. initSortList stores the views and listener and wires
 * the side bar and item taps. It then sorts the items on a worker thread by the first letter of
 * each name's pinyin. The sorted list is handed back through sortListListener, which builds the
 * BarListAdapter and attaches the swipe menu on the main thread. One shared instance holds all of
 * this state, so each initSortList call replaces what the previous call set.
 */
package com.evredex.shunxw.bar.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvovio.libcommon.utils.DensityUtil;
import com.telvovio.libcommon.widgets.sortlistview.PinyinComparator;
import com.telvovio.libcommon.widgets.sortlistview.SideBar;
import com.telvovio.libcommon.widgets.sortlistview.SortModel;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.evredex.shunxw.bar.ui.barlist.BarListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortListUtils {
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static SortListUtils _utils;
    Context _context;
    SwipeMenuListView _sortLv;
    private SideBar _sideBar;
    private TextView _numHead;
    int _item_res;
    OnSortItemClickListener _listener;
    private int _type;
    BaseAdapter _adapter;
    public List<String> mIds = new ArrayList<>();
    public List<String> mEgeIds = new ArrayList<>();

    private PinYinUtil characterParser;
    private PinyinComparator pinyinComparator;
    public List<SortModel> SourceDateList;
    /**
     * Bound to the main looper so the adapter and menu set-up, which touch views, run on the UI
     * thread even though sorting finishes on a worker thread.
     */
    Handler _handler = new Handler(Looper.getMainLooper());

    public static SortListUtils getInstance() {
        if (_utils == null) {
            _utils = new SortListUtils();
        }
        return _utils;
    }

    /**
     * Entry point: every later call (removeItem, getItemCount, side bar jumps, menu clicks) works
     * on the views, type and listener passed here. The list is sorted in place on its SortModel
     * objects, which get their sort letters set.
     */
    public void initSortList(Context context, SwipeMenuListView sortView, SideBar sideBar, TextView numHead, int item_res, List<SortModel> list, final int type, OnSortItemClickListener listener) {
        _context = context;
        _sortLv = sortView;
        _sideBar = sideBar;
        _numHead = numHead;
        _item_res = item_res;
        _type = type;
        _listener = listener;
        initSortSide();
        initSortDta(list);
    }

    private void initSortSide() {
        characterParser = new PinYinUtil();
        pinyinComparator = new PinyinComparator();
        // The side bar shows the letter being touched in numHead.
        _sideBar.setTextView(_numHead);
        //设置右侧触摸监听
        _sideBar.setOnTouchingLetterChangedListener(s -> {
            //该字母首次出现的位置
            if (_type == 1) {
                int position = ((BarListAdapter) _adapter).getPositionForSection(s.charAt(0));
                if (position != -1) {
                    _sortLv.setSelection(position);
                }
            }
        });

        // The clicked row is read back from the adapter, so it is the sorted SortModel, not the
        // index in the caller's original list.
        _sortLv.setOnItemClickListener((parent, view, position, id) -> {
            SortModel sortModel = (SortModel) parent.getItemAtPosition(position);
            _listener.onSortItemClick(sortModel);
        });
    }

    /**
     * Sorting runs off the UI thread; results come back only through sortListListener, so the
     * adapter does not exist until that callback has posted its work.
     */
    private void initSortDta(List<SortModel> list) {
        new Thread(() -> {
            filledData(list, sortListListener);
        }).start();

    }

    /**
     * Menu code 1 means the detail action; code 0 is used for the delete action in
     * menuItemClickListener.
     */
    private void goBarDetail(SortModel item) {
        _listener.onSortItemMenu(1, item);
    }

    /**
     * Needs the adapter, which exists only after the posted adapter set-up has run.
     */
    public void removeItem(SortModel item) {
        ((BarListAdapter) _adapter).remove(item);
    }

    public int getItemCount() {
        return ((BarListAdapter) _adapter).getCount();
    }

    /**
     * 为ListView填充数据
     */
    private void filledData(List<SortModel> list, onSortListListener itemListView) {
        // Locks on the shared instance so two sorts started by repeated initSortList calls do not
        // run at the same time.
        synchronized (this) {
            List<SortModel> mSortList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                SortModel sortModel = list.get(i);
                String _str = sortModel.getName();
                // 汉字转换成拼音
                String pinyin = characterParser.getStringPinYin(_str);
                // Items whose pinyin is empty keep "#".
                String sortString = "#";
                if (pinyin.length() > 0) {
                    sortString = pinyin.substring(0, 1).toUpperCase();
                }
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
                // Index i always equals the current size here, so this appends in the original
                // order before sorting.
                mSortList.add(i, sortModel);
            }
            // 根据a-z进行排序源数据
            Collections.sort(mSortList, pinyinComparator);
            // With no callback the sorted list is simply dropped; the shown code always passes
            // sortListListener.
            if (itemListView != null) {
                itemListView.onSortFinish(mSortList);
            }
        }
    }

    /**
     * The caller's hooks: onSortFinish after sorting, onSortItemClick for a row tap, and
     * onSortItemMenu with code 1 for detail or 0 for delete.
     */
    public interface OnSortItemClickListener {
        void onSortFinish();

        void onSortItemClick(SortModel sortModel);

        void onSortItemMenu(int menuPosition, SortModel sortModel);
    }

    public interface onSortListListener {
        void onSortFinish(List<SortModel> list);
    }

    /**
     * Runs on the worker thread that sorted the list. The adapter and menu set-up is posted to the
     * main thread, but the caller's onSortFinish is called right away on the worker thread, so it
     * can run before the adapter is attached.
     */
    private onSortListListener sortListListener = list -> {
        SourceDateList = list;
        _handler.post(() -> {
            _adapter = new BarListAdapter(_context, SourceDateList, _item_res);
            _sortLv.setAdapter(_adapter);
            _sortLv.setMenuCreator(this.creator);
            _sortLv.setOnMenuItemClickListener(this.menuItemClickListener);

        });

        if (_listener != null) {
            _listener.onSortFinish();
        }
    };

    /**
     * The row's view type, taken from the adapter, chooses the menu: type 0 gets only the detail
     * item, type 1 gets detail then delete, and any other type gets no swipe menu.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            switch (menu.getViewType()) {
                case 0:
                    SwipeMenuItem detailItem = new SwipeMenuItem(_context);
                    detailItem.setTitle("查看详情");
                    detailItem.setTitleSize(15);
                    detailItem.setTitleColor(Color.WHITE);
                    detailItem.setBackground(new ColorDrawable(Color.parseColor("#666666")));
                    detailItem.setWidth(DensityUtil.dp2px(76));
                    menu.addMenuItem(detailItem);
                    break;
                case 1:
                    SwipeMenuItem detailItem2 = new SwipeMenuItem(_context);
                    detailItem2.setTitle("查看详情");
                    detailItem2.setTitleSize(15);
                    detailItem2.setTitleColor(Color.WHITE);
                    detailItem2.setBackground(new ColorDrawable(Color.parseColor("#666666")));
                    detailItem2.setWidth(DensityUtil.dp2px(76));
                    menu.addMenuItem(detailItem2);
                    SwipeMenuItem deleteItem2 = new SwipeMenuItem(_context);
                    deleteItem2.setTitle("删除");
                    deleteItem2.setTitleSize(15);
                    deleteItem2.setTitleColor(Color.WHITE);
                    deleteItem2.setBackground(new ColorDrawable(Color.parseColor("#ff3b2f")));
                    deleteItem2.setWidth(DensityUtil.dp2px(76));
                    menu.addMenuItem(deleteItem2);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The index is the item's position in the menu, so it follows the order set in creator: for
     * type 1, index 0 is detail and index 1 is delete. Returning false tells the swipe list to
     * close the menu after the click.
     */
    SwipeMenuListView.OnMenuItemClickListener menuItemClickListener = (position, menu, index) -> {
        //index :menu -- 点击的索引
        switch (menu.getViewType()) {
            case 0:
                goBarDetail((SortModel) _adapter.getItem(position));
                break;
            case 1:
                if (index == 0) {
                    goBarDetail((SortModel) _adapter.getItem(position));
                }
                if (index == 1) {
                    _listener.onSortItemMenu(0, (SortModel) _adapter.getItem(position));
                }
                break;
            default:
                break;
        }
        return false;
    };

    public interface onSearchListListener {

    }

    private onSearchListListener searchListListener = new onSearchListListener() {

    };


}
