/*
 * Formats the current moment in the default time zone with three patterns: four-digit month and
 * day, dash-separated year-month-day, and a fourteen-digit year-to-second stamp. Each call builds
 * a new formatter.
 */
package com.telvovio.libcommon.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataUtils {
    public static String getCurMonthDay() {
        SimpleDateFormat df = new SimpleDateFormat("MMdd");
        return df.format(new Date(System.currentTimeMillis()));
    }

    public static String getCurTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(new Date(System.currentTimeMillis()));
    }

    public static String getCurTimeFull() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        return df.format(new Date(System.currentTimeMillis()));
    }

}
