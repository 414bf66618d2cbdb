/*
 * Copies plain text to the system clipboard and reports whether the copy was attempted.
 */
package com.telvovio.libcommon.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

//剪贴板工具类
public class ClipboardUtil {

    //设置剪切板文本
    public static Boolean addTextToBoard(Context context, String text) {
        // A null context, a null string or an empty string returns false without touching the
        // clipboard.
        if (context == null || text == null || text.equals("")) {
            return false;
        }
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", text);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        return true;
    }
}
