package com.telvovio.file.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvovio.file.R;
import com.telvovio.file.config.LocalStorege;
import com.telvovio.file.entity.DownRecordEntity;
import com.telvovio.file.entity.OpenFileParam;
import com.telvovio.file.ui.office.OfficeActivity;
import com.telvovio.libcommon.config.Users;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 下载记录（按登录用户存一份 json 列表）、系统下载、按类型打开文件
 */
public class DownLoadUtils {

    private static final String OFFICE_TYPES = ",doc,docx,xls,xlsx,ppt,pptx,pdf,txt,";

    public static synchronized List<DownRecordEntity> getDownList() {
        String json = LocalStorege.getDownList(Users.getLoginName());
        List<DownRecordEntity> list = null;
        if (!json.equals("")) {
            list = new Gson().fromJson(json, new TypeToken<List<DownRecordEntity>>() {}.getType());
        }
        return list == null ? new ArrayList<>() : list;
    }

    private static void saveList(List<DownRecordEntity> list) {
        LocalStorege.setDownList(Users.getLoginName(), new Gson().toJson(list));
    }

    /**
     * 交给系统下载到应用的下载目录，并记一条下载中的记录
     */
    public static synchronized void startDownload(Context context, String url, String fileName, String fileSize) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        DownRecordEntity record = new DownRecordEntity();
        record.setDownId(String.valueOf(id));
        record.setFileName(fileName);
        record.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        record.setDownState("0");
        record.setFileSize(fileSize);
        List<DownRecordEntity> list = getDownList();
        list.add(record);
        saveList(list);
    }

    /**
     * state "0" 时 text 为进度，否则为结果说明
     */
    public static synchronized void modifyLocal(String downId, String state, String text) {
        List<DownRecordEntity> list = getDownList();
        for (DownRecordEntity record : list) {
            if (record.getDownId().equals(downId)) {
                record.setDownState(state);
                if (state.equals("0")) {
                    record.setProgress(text);
                } else {
                    record.setResonStr(text);
                }
            }
        }
        saveList(list);
    }

    public static synchronized void delLocal(List<String> fileNames) {
        List<DownRecordEntity> list = getDownList();
        List<DownRecordEntity> keep = new ArrayList<>();
        for (DownRecordEntity record : list) {
            if (!fileNames.contains(record.getFileName())) {
                keep.add(record);
            }
        }
        saveList(keep);
    }

    public static String getReson(int reason) {
        switch (reason) {
            case DownloadManager.ERROR_CANNOT_RESUME:
                return "无法继续下载";
            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                return "未找到存储设备";
            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                return "文件已存在";
            case DownloadManager.ERROR_FILE_ERROR:
                return "文件错误";
            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                return "网络数据错误";
            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                return "存储空间不足";
            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                return "重定向次数过多";
            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                return "服务器响应异常";
            default:
                return "下载失败";
        }
    }

    public static File getFileByName(String fileName) {
        return new File(Utils.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
    }

    public static int getIconType(String fileName) {
        switch (getExtension(fileName)) {
            case "doc":
            case "docx":
            case "wps":
                return R.mipmap.ic_file_word;
            case "xls":
            case "xlsx":
                return R.mipmap.ic_file_excel;
            case "ppt":
            case "pptx":
                return R.mipmap.ic_file_ppt;
            case "pdf":
                return R.mipmap.ic_file_pdf;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
                return R.mipmap.ic_file_image;
            case "zip":
            case "rar":
            case "7z":
                return R.mipmap.ic_file_zip;
            default:
                return R.mipmap.ic_file_other;
        }
    }

    /**
     * 文档在应用内预览，其他文件交给系统打开
     */
    public static void openFileByType(Context context, String fileName) {
        File file = getFileByName(fileName);
        if (!file.exists()) {
            ToastUtils.showShortToast("文件不存在或已被删除");
            return;
        }
        String ext = getExtension(fileName);
        if (OFFICE_TYPES.contains("," + ext + ",")) {
            Intent intent = new Intent(context, OfficeActivity.class);
            intent.putExtra("openFileParam", new OpenFileParam(file.getPath(), fileName));
            context.startActivity(intent);
            return;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShortToast("没有可以打开该文件的应用");
        }
    }

    private static String getExtension(String fileName) {
        return fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase(Locale.ROOT);
    }
}
