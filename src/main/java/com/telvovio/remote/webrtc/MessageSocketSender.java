package com.telvovio.remote.webrtc;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import timber.log.Timber;

/**
 * websocket 连接（代理远控）：连到 ws://ip:port/，每条二进制消息是一个或多个 72 字节头的媒体帧，
 * 与 MessgeRtcSender 的帧格式相同。登录帧的包体是 {"barId":..,"suuId":..}，中转服务据 suuId 配对被控端。
 */
public class MessageSocketSender {
    private static MessageSocketSender mSender;
    private static final int ARG_MARGIC = -238508194;

    private SocketSenderListenr mSocketListener;
    private String ip;
    private int port;
    private Long barId;
    private String suuid = "";
    private WebSocket mWebSocket;
    private boolean isStop = false;

    public static MessageSocketSender getInstance() {
        if (mSender == null) {
            mSender = new MessageSocketSender();
        }
        return mSender;
    }

    public void setmSocketListener(SocketSenderListenr listener) {
        this.mSocketListener = listener;
    }

    public void setIpAndPort(String ip, int port, Long barId) {
        this.ip = ip;
        this.port = port;
        this.barId = barId;
    }

    public void setSuuid(String suuid) {
        this.suuid = suuid;
    }

    public void connectWebSocket() {
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();
        Request request = new Request.Builder().url("http://" + ip + ":" + port + "/").build();
        mWebSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                Timber.e("websocket 已连接");
                if (mSocketListener != null) mSocketListener.socketConnected();
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                if (mSocketListener != null) mSocketListener.onSocketMesage(bytes.toByteArray());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
                offLine();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Timber.e("websocket 异常:" + t);
                offLine();
            }
        });
        client.dispatcher().executorService().shutdown();
    }

    //对端关闭或断开（被挤下线）只通知一次，主动 onStop 的不算
    private synchronized void offLine() {
        if (isStop) return;
        isStop = true;
        if (mSocketListener != null) mSocketListener.outOffLine();
    }

    /**
     * 远程登录
     */
    public void sendSocketLogin() {
        String login = "{\"barId\":" + barId + ",\"suuId\":\"" + suuid + "\"}";
        send(0x6815, new Long[]{0x1002L, 0x2L, 0L, 0L, 0L, 0L}, login.getBytes());
    }

    /**
     * type 1 视频回执；2 键盘(v1 动作 0按下/2抬起，v2 键值)；3 鼠标(v3 消息，v4/v5 坐标，v6/v7 画面宽高)
     */
    public void sendSocketData(int type, Long v1, Long v2, Long v3, Long v4, Long v5, Long v6, Long v7) {
        switch (type) {
            case 1:
                send(0x6813, new Long[]{0x9010L, 0L, 0L, 0L, 0L, 0L}, null);
                break;
            case 2:
                send(0x6815, new Long[]{0x9006L, v1, v2, 0L, 0L, 0L}, null);
                break;
            case 3:
                send(0x6815, new Long[]{0x9007L, v3, v4, v5, v6, v7}, null);
                break;
        }
    }

    /**
     * 特殊命令：1 配置文件 2 管理器 3 服务 4 桌面 5 注册表 6 策略组 7 锁屏
     */
    public void sendCommandData(Long cmd) {
        send(0x6815, new Long[]{0x1006L, cmd, 0L, 0L, 0L, 0L}, null);
    }

    //帧与 RTC 通道的相同，由 MessgeRtcSender 拼装
    private void send(int streamType, Long[] args, byte[] body) {
        if (mWebSocket == null) return;
        int len = body == null ? 0 : body.length;
        mWebSocket.send(ByteString.of(
                MessgeRtcSender.getInstance().sendRemoteReq(len, ARG_MARGIC, streamType, 0, 0L, args, body)));
    }

    public void onStop() {
        isStop = true;
        if (mWebSocket != null) {
            mWebSocket.close(1000, "stop");
            mWebSocket = null;
        }
        mSender = null;
    }

    public interface SocketSenderListenr {
        void onSocketMesage(byte[] bytes);

        void socketConnected();

        void outOffLine();
    }
}
