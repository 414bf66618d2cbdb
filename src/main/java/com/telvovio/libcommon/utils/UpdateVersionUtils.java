package com.telvovio.libcommon.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.telvovio.libcommon.base.BaseActivity;
import com.telvovio.libcommon.model.NewVersionEntity;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 版本更新: 查询服务器上的最新版本, 比已安装的 versionCode 新时在当前页面提示更新,
 * 确认后交给系统下载管理器下载安装包.
 */
public class UpdateVersionUtils {

    private static AlertDialog _dialog;

    /**
     * @param manual true 为用户手动检查: 已是最新版本或查询失败时提示
     */
    public static void checkVersion(boolean manual) {
        JSONObject json = new JSONObject();
        try {
            json.put("verCode", SystemUtils.getVerCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getData(ApiParam.queryUpdateFile(json.toString()), NewVersionEntity.class, "3", new OnResultListener<NewVersionEntity>() {
            @Override
            public void onSuccess(NewVersionEntity entity) {
                if (entity.getResult() != 1) {
                    if (manual) {
                        ToastUtils.showShortToast(TextUtils.isEmpty(entity.getMsg()) ? "获取版本信息失败" : entity.getMsg());
                    }
                    return;
                }
                Timber.e("最新版本 verCode:" + entity.getVerCode() + ", 当前 verCode:" + SystemUtils.getVerCode());
                if (entity.getVerCode() > SystemUtils.getVerCode()) {
                    showUpdateDialog(entity);
                } else if (manual) {
                    ToastUtils.showShortToast("已是最新版本");
                }
            }

            @Override
            public void onError(String msg) {
                if (manual) {
                    ToastUtils.showShortToast(msg);
                }
            }
        });
    }

    private static void showUpdateDialog(NewVersionEntity entity) {
        BaseActivity act = BaseActivity.getTopActivity();
        if (act == null || act.isFinishing() || (_dialog != null && _dialog.isShowing())) {
            return;
        }
        String url = TextUtils.isEmpty(entity.getNewFileUrl()) ? entity.getNewFile() : entity.getNewFileUrl();
        String msg = "新版本: V" + entity.getVerName();
        // note 可能是文字, 也可能是其他类型, 只显示文字
        if (entity.getNote() instanceof String) {
            msg += "\n" + entity.getNote();
        }
        _dialog = new AlertDialog.Builder(act)
                .setTitle("发现新版本")
                .setMessage(msg)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", (dialog, which) -> download(url, entity.getVerName()))
                .show();
    }

    private static void download(String url, String verName) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShortToast("下载地址无效");
            return;
        }
        Context context = Utils.getContext();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("新版本 V" + verName);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "update_" + verName + ".apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        ToastUtils.showShortToast("正在下载新版本");
    }

    public static void onDestroy() {
        if (_dialog != null && _dialog.isShowing()) {
            _dialog.dismiss();
        }
        _dialog = null;
    }
}
