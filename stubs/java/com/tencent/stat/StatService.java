// Stand-in for Tencent MTA analytics (com.tencent.stat): nothing is collected or sent.
package com.tencent.stat;

import android.app.Application;

public class StatService {

    public static void registerActivityLifecycleCallbacks(Application application) {
    }
}
