/*
 * Converts dp to pixels with the context's density, adding 0.5 before truncating; a null context
 * gives 0.
 */
package com.telvovio.libcommon.utils;

import android.content.Context;

public class DensityUtil {
    static Context context = Utils.getContext();

    public static int dp2px(float dp) {
        float density = context != null ? context.getResources().getDisplayMetrics().density : 0;
        return (int) (dp * density + 0.5f);
    }
}
