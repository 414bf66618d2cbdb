/*
 * Runs one shared countdown keyed by a caller-chosen function name, and keeps per-type, per-phone
 * send timestamps in preferences for a 60-second resend limit. All state is static. getInstance
 * swaps in a new instance and cancels the running timer when the name changes, and onDestroy
 * clears everything so the next getInstance starts fresh.
 */
package com.telvovio.libcommon.utils;

import com.telvovio.libcommon.widgets.timer.CountDownTimer;

import timber.log.Timber;

/**
 *         CountDownTimer时间减
 * onFinish()是倒计时结束时的回调
 * onTick(long millisUntilFinished)是倒计时过程中回调 每隔countDownInterval毫秒会回调一次onTick()
 * 调用cancel()倒计时停止
 * 调用start()开始倒计时
 */
public class CountDownTimerUtils {
    private static CountDownTimerUtils _countUtils;
    private static String _curFuncName = "";
    private static CountDownTimer _timer;
    private static OnCountTimerListener _countListener;

    public static CountDownTimerUtils getInstance(String funcName) {
        // A new instance is made on the first call or when funcName differs from the stored one.
        // Asking for "a" then "b" cancels a's timer, while asking for "a" twice keeps it running.
        if ((_curFuncName.equals("") && _countUtils == null) || !_curFuncName.equals(funcName)) {
            _curFuncName = funcName;
            if (_timer != null) _timer.cancel();
            _timer = null;
            _countUtils = new CountDownTimerUtils();
        }
        return _countUtils;
    }

    public void startCountDown(long time, OnCountTimerListener listener) {
        // The listener is replaced even while a timer runs, so a second call only rebinds who
        // receives ticks and never restarts the count.
        _countListener = listener;
        if (_timer == null) {
            // 50 ms is added to the requested time; the integer division below truncates, so 59
            // 999 ms remaining is reported as 59.
            _timer = new CountDownTimer(time + 50, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (_countListener != null) {
                        int seconds = (int) (millisUntilFinished / 1000);
                        Timber.e("time:" + millisUntilFinished + ",seconds:" + seconds);
                        _countListener.refreshCountDownTime(seconds);
                    } else {
                        Timber.e("onTick _countListener==null");
                    }
                }

                @Override
                public void onFinish() {
                    // Clearing the timer here lets the next startCountDown build a new one.
                    _timer = null;
                    if (_countListener != null) {
                        _countListener.countDownFinish();
                    } else {
                        Timber.e("onFinish _countListener==null");
                    }
                }
            }.start();
        }
    }

    public static void saveSendTime(String cenType, String mTel, Long mTime) {
        PreferenceUtil.getInstance().put(cenType + mTel, mTime);
    }

    public static long getSendTime(String cenType, String mTel) {
        return (long) PreferenceUtil.getInstance().get(cenType + mTel, PreferenceUtil.DataType.LONG, 0L);
    }

    /**
     * True when more than 60 000 ms have passed since the saved time, and with nothing saved the
     * default of 0 makes it true. Otherwise a toast is shown and false is returned.
     */
    public static boolean canSendCode(String changType, String mTel) {
        long mTime = getSendTime(changType, mTel);
        long cTime = System.currentTimeMillis();
        if (cTime - mTime > 60 * 1000) {
            return true;
        } else {
            ToastUtils.showShortToast("请稍后重试");
            return false;
        }
    }

    public void onDestroy() {
        Timber.e("CountDownTimerUtils onDestroy");
        if (_timer != null) {
            _timer.cancel();
            _timer = null;
        }
        _curFuncName = "";
        _countListener = null;
        _countUtils = null;
    }

    public interface OnCountTimerListener {
        void refreshCountDownTime(int time);

        void countDownFinish();
    }
}
