/*
 * Shows and hides one full-screen loading dialog held in a static field, shared by every caller.
 */
package com.telvovio.libcommon.utils;

import android.content.Context;

import com.telvovio.libcommon.R;
import com.telvovio.libcommon.widgets.CommonDialog;

import timber.log.Timber;

public class DialogUtils {

    public static CommonDialog dialogs;

    private DialogUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Does nothing while the current dialog is showing, so the text passed in a second call is
     * ignored. The dialog is sized to the screen, and outside touches don't cancel it.
     */
    public static void showLoading(Context mContext, String cont) {
        if (dialogs != null && dialogs.isShowing()) {
            Timber.e("loadingDialog正在显示中");
            return;
        }

        dialogs = CommonDialog.getBuilder(mContext)
                .style(R.style.CommonDialog)
                .heightpx(SystemUtils.getScreenHeight())
                .widthpx(SystemUtils.getScreenWidth())
                .cancelTouchout(false)
                .view(R.layout.common_pop_loading)
                .setViewTxt(R.id.tips_load, cont)
                .build();

        dialogs.show();
    }

    public static void hideLoading() {
        if (dialogs != null && dialogs.isShowing()) {
            dialogs.cancel();
        }
        // Cleared even when the dialog was not showing, so the next showLoading always builds a
        // new dialog.
        dialogs = null;
    }
}
