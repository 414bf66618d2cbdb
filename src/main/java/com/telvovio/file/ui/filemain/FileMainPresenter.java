/*
 * Turns JSON results left in static MapQueue fields into view callbacks for file list, download
 * and delete requests. Each method reads its field when called, parses it with Gson and branches
 * on the rtcResponse status. Status "0" delivers the result and closes that request's socket.
 * Status "1" (download and delete only) delivers an interim result and leaves the socket open. Any
 * other status reports errorInfo, or a default message when it is empty, and closes the socket.
 * Null or empty JSON, or a missing rtcResponse, is only logged.
 */
package com.telvovio.file.ui.filemain;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.model.p2pfile.DelFileEntity;
import com.telvovio.libcommon.model.p2pfile.DownoadEntity;
import com.telvovio.libcommon.model.p2pfile.FileEntity;
import com.telvovio.libcommon.widgets.p2pServer.MapQueue;
import com.google.gson.Gson;

import timber.log.Timber;

public class FileMainPresenter extends BasePresenterImpl<FileMainContract.View> implements FileMainContract.Presenter {
    //获取文件列表
    public void getFileList() {
        // Must be called after MapQueue.fileListJson is filled; a null or empty value leaves
        // entity null and ends in the log-only branch.
        String json = MapQueue.fileListJson;
        Timber.d("获取文件列表结果json:" + json);
        FileEntity entity=null;
        if (json != null && !json.equals("")) {
            Timber.d("json->model:");
            entity = new Gson().fromJson(json, FileEntity.class);
        }
        if (entity != null && entity.getRtcResponse() != null) {
            if (entity.getRtcResponse().getStatus().equals("0")) {//成功
                // A detached view makes the result drop silently, and the socket is not closed.
                if (mView == null) {
                    return;
                }
                mView.getFileSuc(entity);
                mView.closeSocket("1");//关闭获取文件列表用的socket
            } else {
                if (mView == null) {
                    return;
                }
                // On failure the view receives a null entity before the message, so getFileSuc
                // must accept null.
                mView.getFileSuc(null);
                mView.showMsg(entity.getRtcResponse().getErrorInfo().equals("") ? "未获取到文件列表哦~" : entity.getRtcResponse().getErrorInfo());
                mView.closeSocket("1");//关闭获取文件列表用的socket
            }
        } else {
            Timber.d("获取文件列表实体为空");
        }
    }

    //下载结果
    public void DownFileList() {
        String json = MapQueue.downloadJson;
        Timber.d("获取下载列表结果json:" + json);
        DownoadEntity entity=null;
        if (json != null && !json.equals("")) {
            Timber.d("json->model:");
            entity = new Gson().fromJson(json, DownoadEntity.class);
        }
        if (entity != null && entity.getRtcResponse() != null) {
            if (entity.getRtcResponse().getStatus().equals("0")) {//成功
                Timber.e("准备完成（浏览器可以开始下载了）");
                if (mView == null) {
                    return;
                }
                mView.downSuc(entity);
                mView.closeSocket("2");//关闭下载文件列表用的socket
            } else if (entity.getRtcResponse().getStatus().equals("1")){
                Timber.e("压缩中");
                if (mView == null) {
                    return;
                }
                mView.downSuc(entity);//不需要关闭socket
            } else {
                Timber.e("其他：失败");
                if (mView == null) {
                    return;
                }
                mView.showMsg(entity.getRtcResponse().getErrorInfo().equals("") ? "下载文件失败哦~" : entity.getRtcResponse().getErrorInfo());
                mView.closeSocket("2");//关闭下载文件列表用的socket
            }
        } else {
            Timber.d("获取下载列表实体为空");
        }
    }

    //删除结果
    public void DelFileList() {
        String json = MapQueue.delJson;
        Timber.d("获取删除结果json:" + json);
        DelFileEntity entity=null;
        if (json != null && !json.equals("")) {
            Timber.d("json->model:");
            entity = new Gson().fromJson(json, DelFileEntity.class);
        }
        if (entity != null && entity.getRtcResponse() != null) {
            // Here the view check comes before the status branches, so a detached view skips every
            // outcome, including the socket close.
            if (mView == null) {
                return;
            }
            if (entity.getRtcResponse().getStatus().equals("0")) {//成功
                mView.delSuc(entity);
                mView.closeSocket("3");//关闭删除用的socket
            } else if (entity.getRtcResponse().getStatus().equals("1")) {
               mView.delSuc(entity);//不需要关闭socket
            } else {
                mView.showMsg(entity.getRtcResponse().getErrorInfo().equals("") ? "删除文件失败哦~" : entity.getRtcResponse().getErrorInfo());
                mView.closeSocket("3");//关闭删除用的socket
            }
        } else {
            Timber.d("获取删除实体为空");
        }
    }
}
