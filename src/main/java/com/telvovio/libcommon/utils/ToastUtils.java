package com.telvovio.libcommon.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts on the main thread, whichever thread asks.
 */
public class ToastUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void showShortToast(String msg) {
        showShortToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT / LENGTH_LONG, or a time in ms (2000 and more shows long)
     */
    public static void showShortToast(String msg, int duration) {
        int length = duration == Toast.LENGTH_LONG || duration >= 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Runnable show = () -> Toast.makeText(Utils.getContext(), msg, length).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            handler.post(show);
        }
    }
}
