/*
 * Opens a chooser of apps that handle a mailto link for the given address, with the same address
 * also set as CC and fixed Chinese subject and body text.
 */
package com.telvovio.libcommon.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class EmailUtil {

    /**
     * 用关联的app 发送邮件
     */
    public static void sendSysEmail(Context mContext, String mail) {
        Uri uri = Uri.parse("mailto:" + mail);
        String[] to = {mail};
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_CC, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, "您的建议");

        intent.putExtra(Intent.EXTRA_TEXT, "我们很希望能得到您的建议！！！");
        mContext.startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
    }
}
