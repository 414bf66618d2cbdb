// Stand-in for the QQ/WeChat share service (libtrlogin): a share is only logged and shown in a toast, as there is no QQ/WeChat SDK.
package com.telvovio.libtrlogin;

import android.content.Context;
import android.widget.Toast;

import timber.log.Timber;

public class ShareManager {

    public static final int PLATFORM_QQ = 1;
    public static final int PLATFORM_WX = 3;

    /** Nothing to set up without an SDK. */
    public static void init(ShareConfig config) {
    }

    /** Shares title and url to QQ (1) or WeChat (3). */
    public static void share(Context context, int platform, String title, String url) {
        String name = platform == PLATFORM_QQ ? "QQ" : "微信";
        Timber.i("share to %s: %s %s", name, title, url);
        Toast.makeText(context, "分享到" + name + "：" + title, Toast.LENGTH_SHORT).show();
    }
}
