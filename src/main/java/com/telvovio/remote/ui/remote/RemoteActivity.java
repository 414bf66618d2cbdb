/*
 * Turns a launch request into a remote-control session. It reads the target fields from the intent
 * extras, asks RemotePresenter for the server's connection info, and builds a RemoteNativeParam
 * that it hands to the "/remote/native" route before closing. A 10-second timer on the main-thread
 * handler closes the screen with a timeout toast unless a reply has first set connected_state to
 * "1". The server's type number decides which connection groups are filled into _controlParam.
 * setCommonParam then reads the agent group, so it runs after initControlParam and only when that
 * group exists.
 */
package com.telvovio.remote.ui.remote;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.NoticeDealDialog;
import com.telvovio.remote.R;
import com.telvovio.remote.entity.RemoteControlEntity;
import com.telvovio.remote.entity.RemoteInfo;
import com.telvovio.remote.entity.RemoteNativeParam;
import com.telvovio.remote.entity.RemoteParam;
import com.telvovio.remote.utils.XXTEA2;

import timber.log.Timber;

@Route(path = "/remote/forward")
public class RemoteActivity extends MVPBaseActivity<RemoteContract.View, RemotePresenter> implements RemoteContract.View{
    //数据解密key
    private static String key = "REMOTE_DECRYPT_KEY_PLACEHOLDER";

    private FrameLayout _tipsProgress;
    private NoticeDealDialog dialog;
    private RemoteInfo _remoteInfo;
    public RemoteParam _param;
    private Handler _handler = new Handler(Looper.getMainLooper());
    /**
     * Stays "0" until getRemoteInfoSuc sets it to "1". The timeout lambda checks it, and both run
     * on the main thread, so no locking is needed.
     */
    private String connected_state = "0";
    private Boolean isChoiced = false;
    private Boolean isNormalRemote = true;
    /**
     * This object is sent on to the next screen. It collects the request fields, the connection
     * flags and, through setConnEntity, the whole _controlParam.
     */
    RemoteNativeParam _remoteParam = new RemoteNativeParam();
    /**
     * Filled in by initControlParam and setCommonParam. Its agentConnect stays null unless the
     * type includes the agent group.
     */
    private RemoteControlEntity _controlParam = new RemoteControlEntity();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remote_forward;
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
    }

    private void assignViews() {
        _tipsProgress = findViewById(R.id.tips_progress);
    }

    @Override
    protected void initMvpData() {
        super.initMvpData();
        // initParam must run before initDatas, which reads _param to decide whether to start the
        // request.
        initParam();
        initDatas();
    }

    private void initParam() {
        Bundle extras = getIntent().getExtras();
        // With no extras _param stays null, and initDatas reports an empty server id and closes.
        if (extras != null){
            _param = new RemoteParam();
            _param.setRemoteType(extras.getString("remoteType"));
            _param.setMemberId(extras.getString("memberId"));
            _param.setClientType(extras.getString("clientType"));
            _param.setClientIp(extras.getString("clientIp"));
            _param.setClientPort(extras.getString("clientPort"));
            _param.setClientRcProduct(extras.getString("clientRcProduct"));
            _param.setComputerName(extras.getString("computerName"));
        }
    }

    private void initDatas() {
        showProgress();
        if (_param != null && _param.getMemberId() != null && !_param.getMemberId().isEmpty()){
            Timber.e("开始获取远控地址");
            isNormalRemote = true;
            //10秒内仍未获取到远控地址，提示超时
            _handler.postDelayed(() -> {
                if (connected_state.equals("0")) {
                    setMsg("连接超时，请退出重试");
                }
            }, 10000);
            mPresenter.getRemoteInfo(_param);
        }else {
            setMsg("服务器id为空，开启远程控制失败");
            ToastUtils.showShortToast("暂不支持远程协助");
        }
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void getRemoteInfoSuc(RemoteInfo info) {
        // The presenter callback may arrive off the main thread. Marking connected_state first
        // stops the pending timeout from closing the screen after a success.
        runOnUiThread(() -> {
            connected_state = "1";
            this._remoteInfo = info;
            _remoteParam.setRemoteType(this._param.getRemoteType());
            _remoteParam.setLogId(_remoteInfo.getLogId());
            _remoteParam.setClientType(this._param.getClientType());
            _remoteParam.setIp(this._param.getClientIp());
            //组装连接数据
            initControlParam();
            // Only the agent connection is set up here, so a type without it can't be used.
            if (_controlParam.getAgentConnect() == null) {
                setMsg("服务器异常，获取远控连接参数失败");
                return;
            }
            setCommonParam();
            goRemote();
        });
    }

    private void initControlParam() {
        //组装连接数据
        String barId = XXTEA2.decryptBase64StringToString(_remoteInfo.getBarId(), key).split("#")[0];
        _controlParam.setBarId(Long.valueOf(barId));
        // The type works as a bit set: 1 means agent websocket, 2 means WebRTC and 4 means direct
        // mapping. For example, 5 = 1 + 4 enables the agent and mapping groups. Values outside 1
        // to 7 match no case, so no flags or groups are set.
        switch (_remoteInfo.getType()) {
            case 1:
                setConnectType(true,false,false);
                setAgentParam();
                break;
            case 2:
                setConnectType(false,true,false);
                setWebRtcParam();
                break;
            case 3:
                setConnectType(true,true,false);
                setAgentParam();
                setWebRtcParam();
                break;
            case 4:
                setConnectType(false,false,true);
                setZhiLianParam();
                break;
            case 5:
                setConnectType(true,false,true);
                setAgentParam();
                setZhiLianParam();
                break;
            case 6:
                setConnectType(false,true,true);
                setWebRtcParam();
                setZhiLianParam();
                break;
            case 7:
                setConnectType(true,true,true);
                setAgentParam();
                setWebRtcParam();
                setZhiLianParam();
                break;
        }
    }

    private void setConnectType(boolean canWebSocket, boolean canWebrtc, boolean canZhiLian) {
        _remoteParam.setCanWebSocket(canWebSocket);
        _remoteParam.setCanWebrtc(canWebrtc);
        _remoteParam.setCanZhiLian(canZhiLian);
    }

    @Override
    public void getRemoteInfoFail(String msg) {
        setMsg(msg);
    }

    private void goRemote() {
        Timber.e("跳转到远控页面");
        hideProgress();
        ARouterUtils.goActWithModelN("/remote/native","remoteParam", _remoteParam);
        finish();
    }

    /**
     * The ports were turned into strings in setAgentParam and are parsed back to int here. A
     * non-numeric value would make Integer.parseInt throw.
     */
    private void setCommonParam() {
        RemoteControlEntity.ServerInfo serverInfo =new RemoteControlEntity.ServerInfo();
        serverInfo.setP2pserverIp(_remoteInfo.getP2pIp());
        serverInfo.setP2pserverPort(String.valueOf(_remoteInfo.getP2pPort()));
        serverInfo.setServerIp(_remoteInfo.getLocalIp());
        serverInfo.setServerPort(String.valueOf(_remoteInfo.getLocalPort()));
        _controlParam.setControlType("2");
        _controlParam.setServerInfo(serverInfo);
        _controlParam.setUserId(_remoteInfo.getUserId());

        //必要参数
        _remoteParam.setNormalScale(true);
        _remoteParam.setCurConnType(1);
        _remoteParam.setWebsocketType(1);
        _remoteParam.setServerIp(_controlParam.getServerInfo().getServerIp());
        _remoteParam.setUserId(_controlParam.getUserId());
        _remoteParam.setConnEntity(_controlParam);
        _remoteParam.setRemoteIP(_controlParam.getAgentConnect().getToP2PIp());
        _remoteParam.setRemotePort(Integer.parseInt(_controlParam.getAgentConnect().getToP2PPort()));
        _remoteParam.setSocketIp(_controlParam.getAgentConnect().getToWebSocketIp());
        _remoteParam.setSocketPort(Integer.parseInt(_controlParam.getAgentConnect().getToWebSocketPort()));
    }

    private void setWebRtcParam() {
        // A non-empty STUN URL is used on its own. Otherwise the TURN URL, username and credential
        // are stored instead.
        if (!_remoteInfo.getStunUrl().equals("")) {
            _controlParam.setStun_url(_remoteInfo.getStunUrl());
        } else {
            _controlParam.setTurn_url(_remoteInfo.getTurnUrl());
            _controlParam.setUsername(_remoteInfo.getUsername());
            _controlParam.setCredential(_remoteInfo.getCredential());
        }
    }

    private void setZhiLianParam() {
        // Built like the agent group, but it uses the direct websocket address and ports. Both
        // groups share the same P2P address.
        RemoteControlEntity.WsConnectInfo mappingConnect = new RemoteControlEntity.WsConnectInfo();
        mappingConnect.setToP2PIp(_remoteInfo.getP2pIp());
        mappingConnect.setToP2PPort(String.valueOf(_remoteInfo.getP2pPort()));
        mappingConnect.setToWebSocketIp(_remoteInfo.getDirectWebsocketIp());
        mappingConnect.setToWebSocketPort(String.valueOf(_remoteInfo.getDirectWebsocketPort()));
        mappingConnect.setToWebSocketPortPC(String.valueOf(_remoteInfo.getDirectWebsocketPCPort()));
        _controlParam.setMappingConnect(mappingConnect);
    }

    private void setAgentParam() {
        RemoteControlEntity.WsConnectInfo agentConnect = new RemoteControlEntity.WsConnectInfo();
        agentConnect.setToP2PIp(_remoteInfo.getP2pIp());
        agentConnect.setToP2PPort(String.valueOf(_remoteInfo.getP2pPort()));
        agentConnect.setToWebSocketIp(_remoteInfo.getWebsocketIp());
        agentConnect.setToWebSocketPort(String.valueOf(_remoteInfo.getWebsocketPort()));
        agentConnect.setToWebSocketPortPC(String.valueOf(_remoteInfo.getWebsocketPCPort()));
        _controlParam.setAgentConnect(agentConnect);

    }
    private void showProgress() {
        if(_tipsProgress!=null){
            _tipsProgress.setVisibility(android.view.View.VISIBLE);
        }
    }

    private void hideProgress() {
        if(_tipsProgress!=null){
            _tipsProgress.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Every failure path ends here. It goes through runOnUiThread so the presenter callbacks and
     * the timeout can call it from any thread, and it always closes the screen.
     */
    private void setMsg(String msg){
        runOnUiThread(() -> {
            ToastUtils.showShortToast(msg);
            hideProgress();
            finish();
        });
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation for the screen underneath; this screen leaves with scale_fade_out.
        overridePendingTransition(0, R.anim.scale_fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (_handler != null) {
            _handler.removeCallbacksAndMessages(null);
            _handler = null;
        }

        if (dialog != null) {
            dialog = null;
        }
        finish();
    }

}
