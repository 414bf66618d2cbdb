// Stand-in for the Baidu location SDK's client (com.baidu.location), a device: its fix comes from the system properties baidu.location.*.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Settings: baidu.location.city (default 杭州市), baidu.location.lat (30.274085),
 * baidu.location.lng (120.15507), baidu.location.type (loc type code, default 161 = network fix).
 * While started, a fix is reported at once and then every scan span (when it is 1000 ms or more);
 * listeners are called on the main looper.
 */
public class LocationClient {

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile LocationClientOption mOption = new LocationClientOption();
    private volatile boolean mStarted;

    private final Runnable mScan = new Runnable() {
        @Override
        public void run() {
            report();
            if (mStarted && mOption.scanSpan >= 1000)
                mMain.postDelayed(this, mOption.scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void start() {
        if (mStarted)
            return;
        mStarted = true;
        mMain.post(mScan);
    }

    public void stop() {
        mStarted = false;
        mMain.removeCallbacksAndMessages(null);
    }

    /** One extra fix; ignored while the client is stopped. */
    public void requestLocation() {
        mMain.post(this::report);
    }

    private void report() {
        if (!mStarted)
            return;
        BDLocation fix = new BDLocation(
                Integer.parseInt(System.getProperty("baidu.location.type", "161")),
                Double.parseDouble(System.getProperty("baidu.location.lat", "30.274085")),
                Double.parseDouble(System.getProperty("baidu.location.lng", "120.15507")),
                40f,
                System.getProperty("baidu.location.city", "杭州市"));
        for (BDLocationListener l : mListeners)
            l.onReceiveLocation(fix);
    }
}
