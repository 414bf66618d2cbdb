/*
 * Lifecycle callbacks mirroring Application's onCreate, onTerminate, onLowMemory and onTrimMemory.
 */
package com.telvovio.libcommon.interfaces;

import android.support.annotation.Keep;

/**
 * @note - Applicatiom代理类
 */
@Keep
public interface IApplicationDelegate {
    void onCreate();

    void onTerminate();

    void onLowMemory();

    void onTrimMemory(int level);
}
