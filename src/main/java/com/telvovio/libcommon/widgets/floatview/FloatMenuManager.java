/*
 * Keeps one lazily created shared instance that holds a list of maps from String keys to FloatMenu
 * views. It also declares the callback that FloatMenu calls when it detects a tap.
 */
package com.telvovio.libcommon.widgets.floatview;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 悬浮菜单控件管理类
 */

public class FloatMenuManager {

    private static FloatMenuManager _manager = null;

    private List<Map<String, FloatMenu>> _menuList = new ArrayList<>();

    public static FloatMenuManager getInstance() {
        if (_manager == null) {
            _manager = new FloatMenuManager();
        }
        return _manager;
    }

    public interface OnFloatMenuClickListener {
        void onFloatMenuClick();
    }

}
