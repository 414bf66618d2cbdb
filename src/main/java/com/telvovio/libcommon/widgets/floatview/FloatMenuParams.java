/*
 * Holds the settings FloatMenu reads when it sizes and drags itself. onMeasure uses the menu width
 * and height. getYPosi uses marginTop as the upper limit for y, and the first touch-down adds
 * marginBot to the current y to set the lower limit. Fields start at a 720 by 1920 screen, a 150
 * by 150 menu, an icon of -1 and margins of 300 and 100, and setters overwrite them.
 */
package com.telvovio.libcommon.widgets.floatview;

/**
 * 悬浮菜单参数列表
 */

public class FloatMenuParams {
    //屏幕分辨率
    private int _screenWidth = 720;
    private int _screenHeight = 1920;

    //菜单按钮大小
    private int _menuW = 150;
    /**
     * These sizes are used as raw pixel values for setMeasuredDimension.
     */
    private int _menuH = 150;

    private int _menuIcon = -1;

    //上、下部分被屏蔽
    private int _marginTop = 300;
    /**
     * This value is added to the view's y at the first touch only, so changing it later has no
     * effect on a menu that has already been touched.
     */
    private int _marginBot = 100;

    public int get_screenWidth() {
        return _screenWidth;
    }

    public int get_screenHeight() {
        return _screenHeight;
    }

    public int get_menuW() {
        return _menuW;
    }

    public int get_menuH() {
        return _menuH;
    }

    public int get_menuIcon() {
        return _menuIcon;
    }

    public void set_screenWidth(int _screenWidth) {
        this._screenWidth = _screenWidth;
    }

    public void set_screenHeight(int _screenHeight) {
        this._screenHeight = _screenHeight;
    }

    public void set_menuW(int _menuW) {
        this._menuW = _menuW;
    }

    public void set_menuH(int _menuH) {
        this._menuH = _menuH;
    }

    public void set_menuIcon(int _menuIcon) {
        this._menuIcon = _menuIcon;
    }

    public int get_marginTop() {
        return _marginTop;
    }

    public int get_marginBot() {
        return _marginBot;
    }

    public void set_marginTop(int _marginTop) {
        this._marginTop = _marginTop;
    }

    public void set_marginBot(int _marginBot) {
        this._marginBot = _marginBot;
    }
}
