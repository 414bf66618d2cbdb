package com.telvovio.libcommon.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Holds the application context for the static helpers.
 */
public class Utils {

    private static Context context;

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context != null) return context;
        throw new NullPointerException("u should init first");
    }

    /**
     * True when the app is built debuggable (manifest android:debuggable).
     */
    public static boolean isAppDebug() {
        return (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
