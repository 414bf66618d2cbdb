package com.telvovio.remote.config;

import com.telvovio.libcommon.utils.PreferenceUtil;

/**
 * 远控键盘与鼠标状态，按用户保存在 preferences：Win/Ctrl/Alt/Shift 是否按下、快捷栏是否展开、触屏/指针模式。
 */
public class RemoteStorege {

    public static Boolean getWinTag(String user) {
        return PreferenceUtil.getInstance().getBoolean(user + "_remote_win", false);
    }

    public static void setWinTag(String user, boolean tag) {
        PreferenceUtil.getInstance().put(user + "_remote_win", tag);
    }

    public static Boolean getCtrlTag(String user) {
        return PreferenceUtil.getInstance().getBoolean(user + "_remote_ctrl", false);
    }

    public static void setCtrlTag(String user, boolean tag) {
        PreferenceUtil.getInstance().put(user + "_remote_ctrl", tag);
    }

    public static Boolean getAltTag(String user) {
        return PreferenceUtil.getInstance().getBoolean(user + "_remote_alt", false);
    }

    public static void setAltTag(String user, boolean tag) {
        PreferenceUtil.getInstance().put(user + "_remote_alt", tag);
    }

    public static void setShiftTag(String user, boolean tag) {
        PreferenceUtil.getInstance().put(user + "_remote_shift", tag);
    }

    //快捷栏展开(true)或收起为按钮(false)
    public static Boolean getViewTag(String user) {
        return PreferenceUtil.getInstance().getBoolean(user + "_remote_view", true);
    }

    public static void setViewTag(String user, boolean tag) {
        PreferenceUtil.getInstance().put(user + "_remote_view", tag);
    }

    //触屏模式(true)或指针模式(false)
    public static boolean getTouchMode(String user) {
        return PreferenceUtil.getInstance().getBoolean(user + "_remote_touch", true);
    }

    public static void setTouchMode(String user, boolean touch) {
        PreferenceUtil.getInstance().put(user + "_remote_touch", touch);
    }
}
