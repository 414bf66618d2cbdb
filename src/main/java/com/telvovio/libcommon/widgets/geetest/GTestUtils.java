/*
 * Holds one StateCallBack in a public static field, and each setmStateBack call replaces the
 * previously stored callback.
 */
package com.telvovio.libcommon.widgets.geetest;

public class GTestUtils {
    /**
     * 客户实现状态码状态回调
     */
    public interface StateCallBack {

    }


    public static StateCallBack mStateBack;

    public static void setmStateBack(StateCallBack back) {
        mStateBack = back;
    }
}
