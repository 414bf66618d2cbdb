/*
 * Wraps one OkSocket connection behind a lazily created singleton. connectToSocket opens the
 * connection, installs a reader protocol with a 44-byte header, registers the adapter and
 * connects. The adapter reconnects after an errored disconnect and forwards connection success and
 * UTF-8 decoded bodies to a single listener, which must be set before those callbacks fire. While
 * reading each header, getBodyLen stores its remote-talk value in webSocketTL or rtcSocket
 * according to the header port, and RtcChanelData reads those values when it frames the next
 * request.
 */
package com.telvovio.remote.socket.oksocket;

import com.telvovio.remote.entity.RemoteControlEntity;
import com.telvovio.remote.socket.business.remote.RtcChanelData;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import timber.log.Timber;

/**
 * Desc: oksocket 封装业务 - 单例模式
 */

public class OkSocketClient {


    /**
     * Static and replaced on each connectToSocket, so only the most recent connection is sent on
     * or destroyed.
     */
    public static IConnectionManager mManager;
    public static OkSocketClient mSClient;
    private OkSocketListener mListener;
    /**
     * Taken from the entity's server info; only portChanel is compared in getBodyLen.
     */
    private int portChanel = 0, portSdp = 0;
    /**
     * The last remote-talk values seen in headers; both are 0 until the first matching response.
     */
    private Integer webSocketTL = 0,rtcSocket = 0;
    private RemoteControlEntity mConnEntity;
    private ConnectionInfo mInfo;

    /**
     * Created on the first call and returned on every later call.
     */
    public static OkSocketClient getInstance() {
        if(mSClient == null) {
            mSClient = new OkSocketClient();
        }
        return mSClient;
    }

    /**
     * @param ip   服务器端的ip
     * @param port 服务器端的端口号
     */
    public void connectToSocket(String ip,int port,RemoteControlEntity mConnEntity) {
        // The target and entity are kept so getBodyLen can reconnect with the same arguments after
        // a bad magic number.
        this.connectIp = ip;
        this.connectPort = port;
        this.mConnEntity = mConnEntity;
        // Without server info, both ports keep their previous values.
        if (mConnEntity.getServerInfo() != null) {
            portChanel = Integer.parseInt(mConnEntity.getServerInfo().getServerPort());
            portSdp = Integer.parseInt(mConnEntity.getServerInfo().getP2pserverPort());
        }
        mInfo = new ConnectionInfo(ip, port);
        mManager = OkSocket.open(mInfo); //连接远程服务器
        // getSocketOptions starts from mManager.getOption(), so it has to run after OkSocket.open.
        OkSocketOptions socketOptions = getSocketOptions();
        mManager.option(socketOptions);  //配置项中有接收的协议设置，在该类中获得
        //注册socket行为(连接状态|读写数据)监听
        mManager.registerReceiver(mSAdapter);
        if(mManager != null) {
            mManager.connect(); //连接服务端
        }
    }

    /**
     *通过指定socket发送消息
     */
    public void sendByteMsg(RtcChanelData Bytesend) {
        // Sends made before connectToSocket are logged and dropped.
        if(mManager == null) {
            Timber.e("通道未初始化");
            return;
        }
        mManager.send(Bytesend);
    }

    /**
     * 设置消息回调监听
     */
    public void setmListener(OkSocketListener mListener) {
        this.mListener = mListener;
    }

    /**
     * socket操作行为的适配器,可以根据需求实现里面的回调,此处可以对收发的消息进行统一处理
     */
    private SocketActionAdapter mSAdapter = new SocketActionAdapter() {

        @Override
        public void onSocketIOThreadStart(String action) {
            super.onSocketIOThreadStart(action);
        }

        @Override
        public void onSocketIOThreadShutdown(String action, Exception e) {
            super.onSocketIOThreadShutdown(action, e);
        }

        @Override
        public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
            super.onSocketDisconnection(info, action, e);
            // An error-caused disconnect reconnects with the same manager; a disconnect without an
            // exception only logs.
            if(e != null) {
                mManager.connect();
            } else {
                Timber.e("正常断开");
            }
        }

        @Override
        public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
            super.onSocketConnectionSuccess(info, action);
            Timber.e("连接成功");
            mListener.onSocketConnectionSuccess();
        }

        @Override
        public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
            super.onSocketConnectionFailed(info, action, e);
        }

        //读取服务器端发送过来的数据
        @Override
        public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
            super.onSocketReadResponse(info, action, data);
            // The header is already consumed by the reader protocol, so only the body is decoded.
            String str = new String(data.getBodyBytes(), Charset.forName("UTF-8"));
            Timber.e("接收到结果：" +str);
            mListener.onSocketReadResponse(str);
        }

        //写数据回调
        @Override
        public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
            super.onSocketWriteResponse(info, action, data);
        }

        //心跳回调
        @Override
        public void onPulseSend(ConnectionInfo info, IPulseSendable data) {
            super.onPulseSend(info, data);
        }
    };

    /**
     * 把OKsocket需要的配置项设置好
     */
    public OkSocketOptions getSocketOptions() {
        // Starts from the manager's current options and replaces only the reader protocol.
        OkSocketOptions.Builder builder = new OkSocketOptions.Builder(mManager.getOption());
        //设置自定义的头包解析器
        builder.setReaderProtocol(new IReaderProtocol() {
            @Override
            public int getHeaderLength() {
                //返回自己的读取包头的长度
                return 44;
            }
            @Override
            public int getBodyLength(byte[] bytes, ByteOrder byteOrder) {
                //从头包中得到有效数据的长度
                ByteBuffer buffer = ByteBuffer.wrap(bytes);
                return getBodyLen(buffer);
            }
        });
        return builder.build();
    }

    /**
     * Reads the fields in the same order RtcChanelData writes them. On a magic mismatch, it tears
     * down the connection, reconnects with the saved arguments and reports a zero-length body.
     */
    public int getBodyLen(ByteBuffer headerBuffer){
        int magic = headerBuffer.getInt();
        if(magic != 1061536418){
            Timber.e("魔幻字错误");
            onDestroy();
            connectToSocket(connectIp,connectPort,mConnEntity);
            return 0;
        }
        // These reads mainly advance the position; only bodyLength, port and remoteTalk are used
        // afterwards.
        int uid = headerBuffer.getInt();
        int bodyLength = headerBuffer.getInt();
        Timber.e("包体长度："+bodyLength);
        long itest = headerBuffer.getLong();
        short msgId = headerBuffer.getShort();
        byte[] bs = new byte[16];
        headerBuffer.get(bs, 0, 16);
        short port = headerBuffer.getShort();
        int remoteTalk = headerBuffer.getInt();
        // The mask undoes sign extension, so a stored -25536 compares as 40000. A match with the
        // server port updates webSocketTL, and any other port updates rtcSocket.
        if((port & 0xFFFF) == portChanel){ //连接服务器给的端口
            webSocketTL  = remoteTalk;
        }else {
            rtcSocket = remoteTalk;
        }
        return bodyLength;
    }


    /**
     * Set by connectToSocket and reused for reconnection.
     */
    private String connectIp;
    private int connectPort;


    public Integer getWebSocketTL(){
        return webSocketTL;
    }

    public Integer getRtcSocket(){
        return rtcSocket;
    }

    /**
     * Callbacks are delivered from the socket library's adapter, so the implementer receives them
     * on whatever thread the library uses.
     */
    public interface OkSocketListener {
        void onSocketConnectionSuccess();
        void onSocketReadResponse (String body);
    }

    /**
     * Disconnects before unregistering the adapter; mManager stays non-null, so sendByteMsg still
     * reaches the closed manager.
     */
    public void onDestroy() {
        if(mManager != null) {
            mManager.disconnect();
            mManager.unRegisterReceiver(mSAdapter);
        }
    }
}
