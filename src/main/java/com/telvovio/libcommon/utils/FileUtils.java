package com.telvovio.libcommon.utils;

import android.webkit.MimeTypeMap;

import java.util.Locale;

public class FileUtils {

    /**
     * 按扩展名取 MIME 类型, 无法识别时为任意类型.
     */
    public static String getMIMEType(String fileName) {
        String type = null;
        int dot = fileName.lastIndexOf('.');
        if (dot >= 0 && dot < fileName.length() - 1) {
            String ext = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return type == null ? "*/*" : type;
    }
}
