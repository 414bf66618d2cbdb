/*
 * Opens a system share chooser for a list of files, turning each file into a URI and choosing
 * single or multiple send by how many there are.
 */
package com.telvovio.libcommon.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalShareUtils {

    public static void shareMultiFile(Context mContext, String dialogTitle, List<File> files) {
        boolean isMultiFile = false;
        String type = "";
        ArrayList<Uri> uris = new ArrayList<Uri>();
        // On Android N and later each file goes through FileProvider with authority packageName +
        // ".provider"; earlier versions use a plain file URI. type ends up holding the last file's
        // MIME type.
        for (int i = 0; i < files.size(); i++) {
            Uri uri;
            File file = files.get(i);
            type = FileUtils.getMIMEType(file.getName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext, mContext.getPackageName()+".provider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            uris.add(uri);
        }
        isMultiFile = (uris.size() > 1) ? true : false;
        Intent shareIntent = new Intent(isMultiFile ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        if (isMultiFile) {
            shareIntent.setType("*/*");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            shareIntent.setType(type);
            if (uris.size() > 0) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            }
        }
        // 启动分享发送的属性
        int nSize = uris.size();
        if (nSize > 0) {
            mContext.startActivity(Intent.createChooser(shareIntent, dialogTitle));
        } else {
            ToastUtils.showShortToast("不存在可分享文件，文件不存在或已被删除！");
        }
    }
}
