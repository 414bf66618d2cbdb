/*
 * Saves and reads one string per file name in shared preferences, under the name plus
 * "_down_record"; an unset key reads back as "".
 */
package com.telvovio.file.config;

import com.telvovio.libcommon.utils.PreferenceUtil;

public class LocalStorege {
    public static void setDownList(String fileName, String result) {
        PreferenceUtil.getInstance().put(fileName + "_down_record", result);
    }

    public static String getDownList(String fileName) {
        String messageJson = PreferenceUtil.getInstance().getString(fileName + "_down_record", "");
        return messageJson;
    }
}
