/*
 * Starts a p2p client-list request and tears it down. getClientData makes a new session id, stores
 * a request entity carrying it in MapQueue, builds ConnParam from P2pInfo, sets MonitorThread's
 * static run flag and tag, then launches the monitor through GameMonitor. closeSocket reverses
 * this: it clears the flag, interrupts and drops the thread, and closes the shared socket.
 */
package com.telvovio.libcommon.widgets.p2pServer;

import com.telvovio.libcommon.config.Users;
import com.telvovio.libcommon.model.P2pInfo;
import com.telvovio.libcommon.model.p2pclient.ClientListReqEntity;
import com.telvovio.libcommon.utils.StringUtils;

import java.io.IOException;

import timber.log.Timber;

public class P2pUtils {
    public static P2pUtils _utils;
    public static String sessionId = "";

    /**
     * Lazily creates one shared instance on first call.
     */
    public static P2pUtils getInstance() {
        if (_utils == null) {
            _utils = new P2pUtils();
        }
        return _utils;
    }

    //获取客户端列表
    public void getClientData(P2pInfo mInfo) {
        // This must run before getClientReqParams, which copies the static sessionId into the
        // request.
        sessionId = StringUtils.getUUID();
        Timber.d(sessionId);
        //初始化客户端列表请求参数
        MapQueue.mClientListReq = getClientReqParams();
        // Process type 7 is stored in MonitorThread.getTag by initSocket.
        initSocket(mInfo, 7);
    }

    private void initSocket(P2pInfo mInfo, int p2pProcessType) {

        // The run flag is set even when getParams returns null and no thread starts. Long.valueOf
        // throws NumberFormatException if the login name is not numeric.
        MonitorThread.isThreadRun = true;
        ConnParam param = getParams(mInfo);
        if(param == null)return;
        MonitorThread.getTag = p2pProcessType;
        GameMonitor mMonitor = new GameMonitor();
        mMonitor.startMonitor(param, sessionId, Long.valueOf(Users.getLoginName()));
    }

    //获取连接参数
    private ConnParam getParams(P2pInfo mInfo ){
        // Returns null when mInfo is null or any getter or setter throws; initSocket then starts
        // nothing.
        ConnParam param = new ConnParam();
        try {
            if(mInfo != null) {
                param.setBarCode((long) mInfo.getBarCode());
                param.setP2pServerIp(mInfo.getP2pIp());
                param.setP2pServerPort(mInfo.getP2pPort());
                param.setInnerIp(mInfo.getMainIp());
                param.setInnerPort(mInfo.getMainPort());
            } else {
                return null;
            }
        }catch (Exception e){
            e.printStackTrace();
            Timber.d("ConnParam","参数异常");
            return null;
        }
        return param;
    }
    private static ClientListReqEntity getClientReqParams(){
        ClientListReqEntity mClientReq = new ClientListReqEntity();
        mClientReq.setSessionId(sessionId);
        return mClientReq;
    }

    /**
     * If socket.close throws IOException, MonitorThread.socket stays non-null, since the reset
     * follows the close.
     */
    public void closeSocket() {
        MonitorThread.isThreadRun = false;
        if(GameMonitor.t != null){
            GameMonitor.t.interrupt();
            GameMonitor.t = null;
        }
        if(MonitorThread.socket != null){
            try {
                MonitorThread.socket.close();
                MonitorThread.socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
