/*
 * Stores the gesture-lock state and last unlock time in preferences under keys prefixed with the
 * current login name, opens the gesture screen, and gets the state from
 * CommonGesture.queryGesturePwd. The methods build each key on every call. The two constants
 * capture the login name once, when the class loads.
 */
package com.telvovio.libcommon.utils;

import android.os.Bundle;

import com.telvovio.libcommon.config.Users;
import com.telvovio.libcommon.nets.CommonGesture;

import timber.log.Timber;

/**
 * 手势密码状态保存
 * -1:未初始化
 */
public class GestureUtils {
    public static final String GESTURE_CODE = Users.getLoginName() + "gesture_state";
    public static final String GESTURE_TIME = Users.getLoginName() + "gesture_time";

    public static void saveGesState(int state) {
        PreferenceUtil.getInstance().put(Users.getLoginName() + "gesture_state", state);
    }

    public static int getGesState() {
        // Returns -1 when nothing has been stored for this login.
        return (int) PreferenceUtil.getInstance().get(Users.getLoginName() + "gesture_state", PreferenceUtil.DataType.INTEGER, -1);
    }

    /**
     * 判断进入的密码解锁时间间隔 10秒
     */
    public static boolean doNotAuth(Long now) {
        // True when now is at most 10 000 ms after the saved time: saved + 8 000 gives true, saved
        // + 12 000 gives false. With nothing stored the saved time is 0, so a current epoch clock
        // value gives false.
        Long mTime = getGesTime();
        Long time = (now - mTime);
        boolean go = time <= 1000 * 10;
        return go;
    }

    public static void saveGesTime(Long time) {
        PreferenceUtil.getInstance().put(Users.getLoginName() + "gesture_time", time);
    }

    public static Long getGesTime() {
        return (Long) PreferenceUtil.getInstance().get(Users.getLoginName() + "gesture_time", PreferenceUtil.DataType.LONG, 0L);
    }

    /*********************************** 进入手势的activity ******************************************/
    /**
     * 从启动页进入
     */
    public static void goGesActOfSplash() {
        int state = getGesState();
        // Only states 1 and 2 open the gesture screen from the splash, with code_from 1; the Me
        // screen always opens it with code_from 0.
        if (state == 1 || state == 2) {
            Bundle bundle = new Bundle();
            bundle.putInt("code_from", 1);
            ARouterUtils.goActWithBundle("/person/gesture", bundle);
        }
    }

    /**
     * 从我的界面进入
     */
    public static void goGesActOfMe() {
        Bundle bundle = new Bundle();
        bundle.putInt("code_from", 0);
        ARouterUtils.goActWithBundle("/person/gesture", bundle);
    }

    /**
     * 仅查询手势状态
     */
    public static void searchGesStateNoBack() {
        // Stores the fetched state, whereas searchGesState passes it to the listener without
        // storing it.
        CommonGesture.queryGesturePwd((state, code, content) -> {
            Timber.e("查询到手势状态 state:" + state);
            saveGesState(state);
        });
    }

    /**
     * 查询手势状态
     */
    public static void searchGesState(OnGestureSearchListener l) {
        CommonGesture.queryGesturePwd((state, code, content) -> {
            Timber.e("查询到手势状态 state:" + state);
            l.onGestureSearchSuc(state);
        });
    }

    public interface OnGestureSearchListener {
        void onGestureSearchSuc(int state);
    }
}
