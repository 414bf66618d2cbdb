package com.telvovio.libcommon.widgets.gesturelock.listener;

/**
 * onFirstInputComplete returns true only when the first input's length passes the format check.
 */
public interface GesturePasswordSettingListener {
    /**
     * 第一次输入完成
     * @param length    输入的密码长度
     * @return 密码格式验证通过
     * */
    boolean onFirstInputComplete(int length);

    /**
     * 成功回调
     * @param pwd   密码
     * */
    void onSuccess(String pwd);

    /**
     * 失败回调
     * */
    void onFail();
}
