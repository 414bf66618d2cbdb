/*
 * Creates and returns one shared instance lazily; the class has no other members.
 */
package com.telvovio.libcommon.utils;

public class LitePalUtils {

    private static LitePalUtils _utils;

    public static LitePalUtils getInstance() {
        if (_utils == null) {
            _utils = new LitePalUtils();
        }
        return _utils;
    }
}
