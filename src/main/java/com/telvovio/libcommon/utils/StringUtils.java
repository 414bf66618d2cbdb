package com.telvovio.libcommon.utils;

import java.util.UUID;

public class StringUtils {

    private StringUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
