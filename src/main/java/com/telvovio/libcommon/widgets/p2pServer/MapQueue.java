/*
 * Holds process-wide static state for the p2p exchange. It keeps raw JSON replies alongside the
 * request and result entities for client lists, game monitoring, file listing, download and
 * delete. P2pUtils writes mClientListReq before starting the monitor thread, so the request is in
 * place before that thread starts. clearData resets only the JSON strings.
 */
package com.telvovio.libcommon.widgets.p2pServer;

import com.telvovio.libcommon.model.p2pclient.ClientListEntity;
import com.telvovio.libcommon.model.p2pclient.ClientListReqEntity;
import com.telvovio.libcommon.model.p2pfile.DelFileEntity;
import com.telvovio.libcommon.model.p2pfile.DownoadEntity;
import com.telvovio.libcommon.model.p2pfile.FileDelReq;
import com.telvovio.libcommon.model.p2pfile.FileDownLoadReq;
import com.telvovio.libcommon.model.p2pfile.FileEntity;
import com.telvovio.libcommon.model.p2pfile.FileListReq;
import com.telvovio.libcommon.model.p2pgame.GameMonitorOpt;
import com.telvovio.libcommon.model.p2pgame.GameMonitorReq;

public class MapQueue {

    /**
     * These strings start as empty, but clearData nulls four of them.
     */
    public static String clientListJson = "";               //客户端列表json
    public static String optJson = "";                      //游戏客户端操作json
    public static String fileListJson = "";                 //文件列表json
    public static String listToDoJson = "";                 //待办json
    public static String listDoneJson = "";                 //已办json
    public static String downloadJson = "";                 //文件下载json
    public static String delJson = "";                      //删除json

    /**
     * None of the entity and request fields below are touched by clearData, so they keep values
     * from earlier exchanges.
     */
    public static FileEntity mFileEntity;                   //文件列表实体
    public static ClientListEntity mClientList;             //客户端列表
    public static GameMonitorReq mReqDone;                  //已办请求实体
    public static GameMonitorReq mReqToDo;                  //待办请求实体
    public static GameMonitorOpt mReqOpt;                   //游戏客户端操作
    public static FileListReq mFileListReq;                 //文件列表请求
    public static ClientListReqEntity mClientListReq;       //客户端列表请求
    public static DownoadEntity mDownEntity;                //文件下载实体
    public static FileDownLoadReq mDownReq;                 //文件下载请求
    public static DelFileEntity mDelEntity;                 //文件删除实体
    public static FileDelReq mDelReq;                       //文件删除请求

    public static void clearData(){

        MapQueue.listToDoJson = "";
        MapQueue.listDoneJson = "";
        MapQueue.optJson = "";

        // The to-do, done and operation JSON become empty strings, while file list, download,
        // delete and client list JSON become null. Readers must therefore handle both null and
        // empty.
        MapQueue.fileListJson = null;
        MapQueue.downloadJson = null;
        MapQueue.delJson = null;
        MapQueue.clientListJson = null;
    }

}
