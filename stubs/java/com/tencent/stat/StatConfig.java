// Stand-in for Tencent MTA analytics settings (com.tencent.stat): nothing is collected.
package com.tencent.stat;

public class StatConfig {

    public static void setDebugEnable(boolean enable) {
    }
}
