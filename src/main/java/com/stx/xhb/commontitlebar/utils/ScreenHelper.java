/*
 * Converts dp and sp values to whole pixels. DENSITY reads the system density once when the class
 * loads. getDensity reads the density from the window display on first use and keeps it in
 * sDensity.
 */
package com.stx.xhb.commontitlebar.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenHelper {
    public static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;
    /**
     * A value of 0 means the density has not been read yet. After the first getDensity call, the
     * cached value is reused and later contexts are ignored.
     */
    public static float sDensity = 0;

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static float getDensity(Context context) {
        if (sDensity == 0) {
            DisplayMetrics metrics = getDisplayMetrics(context);
            sDensity = metrics.density;
        }

        return sDensity;
    }

    public static int dp2px(Context context, int dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: density
        // 2.75 and 10dp give 27.5 + 0.5 = 28. A negative input truncates toward zero, so -10dp
        // gives -27.
        return (int) (getDensity(context) * dpValue + 0.5);
    }

    public static int sp2px(Context context, int spValue) {
        return (int) (getFontDensity(context) * spValue + 0.5);
    }

    /**
     * scaledDensity includes the user's font scale and is read on each call rather than cached.
     */
    public static float getFontDensity(Context context) {
        return context.getResources().getDisplayMetrics().scaledDensity;
    }
}
