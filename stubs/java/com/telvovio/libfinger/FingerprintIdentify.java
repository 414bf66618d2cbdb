// Stand-in for the fingerprint sensor (libfinger), a device: whether it exists, whether a finger is enrolled and what the next touch gives come from system properties.
package com.telvovio.libfinger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telvovio.libfinger.base.BaseFingerprint;

/**
 * Settings, read by init() and startIdentify():
 * libfinger.hardware (default false: no sensor), libfinger.enrolled (default false),
 * libfinger.result = the next touch while identifying: succeed, notmatch (one try used; the last
 * try fails), failed, locked (the sensor is locked out); unset = no finger touches the sensor.
 * Results come on the main thread.
 */
public class FingerprintIdentify {

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private boolean mHardware;
    private boolean mEnrolled;

    public FingerprintIdentify(Context context) {
    }

    public void setSupportAndroidL(boolean support) {
    }

    /** The stand-in sensor throws nothing, so the listener is never called. */
    public void setExceptionListener(BaseFingerprint.ExceptionListener listener) {
    }

    public void init() {
        mHardware = Boolean.getBoolean("libfinger.hardware");
        mEnrolled = Boolean.getBoolean("libfinger.enrolled");
    }

    public boolean isHardwareEnable() {
        return mHardware;
    }

    public boolean isRegisteredFingerprint() {
        return mHardware && mEnrolled;
    }

    /** A sensor with a finger enrolled. */
    public boolean isFingerprintEnable() {
        return mHardware && mEnrolled;
    }

    public void startIdentify(final int maxTimes, final BaseFingerprint.IdentifyListener listener) {
        if (!isFingerprintEnable())
            return;
        String result = System.getProperty("libfinger.result", "");
        mMain.post(() -> {
            switch (result) {
                case "succeed":
                    listener.onSucceed();
                    break;
                case "notmatch":
                    if (maxTimes > 1)
                        listener.onNotMatch(maxTimes - 1);
                    else
                        listener.onFailed(false);
                    break;
                case "failed":
                    listener.onFailed(false);
                    break;
                case "locked":
                    listener.onStartFailedByDeviceLocked();
                    break;
            }
        });
    }

    public void cancelIdentify() {
        mMain.removeCallbacksAndMessages(null);
    }
}
