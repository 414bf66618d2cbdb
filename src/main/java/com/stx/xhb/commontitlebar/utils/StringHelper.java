/*
 * Returns true for a null or zero-length character sequence, and false otherwise.
 */
package com.stx.xhb.commontitlebar.utils;

import android.support.annotation.Nullable;

public class StringHelper {
    public static boolean isNullOrEmpty(@Nullable CharSequence s) {
        return s == null || s.length() == 0;
    }
}
