package com.telvovio.libcommon.utils;

import android.content.res.Resources;

/**
 * Status-bar heights, for the views that pad content below the status bar.
 */
public class NotchPhoneUtils {

    private NotchPhoneUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Height of the status bar in px (a notch makes it taller; the system reports that height).
     */
    public static int getStatusHeight() {
        Resources res = Utils.getContext().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Status-bar space on the remote screen: only a notch needs it, as that screen hides the bar.
     */
    public static int getStatusHeightOfRemote() {
        int statusHeight = getStatusHeight();
        return statusHeight > DensityUtil.dp2px(24) ? statusHeight : 0;
    }
}
