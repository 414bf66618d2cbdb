/*
 * Runs one remote-control session as a singleton that ties together the signaling socket, the
 * media transport, the packet decoders and a UI listener. A session starts with initRtcClient
 * (data channel, byteQueueType 0) or initWebsocketClient (websocket, byteQueueType 1), then
 * connectSocket. Signaling replies are queued and handled one at a time on a worker thread by
 * doResult, which passes SDP and candidates to WebRtcClient, starts a thread that sends queued
 * local SDP, or, for control type "2", switches to the websocket. Bytes from either transport go
 * to the matching decoder, whose whole packages return through doHolePackage. Video buffers are
 * decoded with JniFfmpeg on the handler thread and shown by a thread that hands the listener one
 * frame every 26 ms, while a 15-second watchdog on the same handler reports silence.
 */
package com.telvovio.remote.webrtc;

import android.os.Handler;
import android.os.Looper;

import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libnative.JniFfmpeg;
import com.telvovio.remote.entity.RemoteControlEntity;
import com.telvovio.remote.socket.business.remote.RtcChanelData;
import com.telvovio.remote.socket.oksocket.OkSocketClient;
import com.telvovio.remote.utils.XXTEA2;
import com.telvovio.remote.widget.RemoteMsgSenderHelper;
import com.google.gson.Gson;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import timber.log.Timber;

public class RtcIOTools implements OkSocketClient.OkSocketListener, ByteRtcDecoder.ByteRtcDecoderListener, ByteSocketDecoder.ByteSocketDecoderListener, MessageSocketSender.SocketSenderListenr, WebRtcClient.WebRtcListener {
    /**
     * The shared instance; destroy() sets it back to null, so the next getInstance builds a new
     * object with fresh queues and flags.
     */
    private static RtcIOTools Iotools;
    /**
     * Bound to the looper of the thread that creates the singleton, so the first getInstance call
     * has to come from a thread that has a Looper; decoding and the watchdog both run on it.
     */
    private Handler mHandler = new Handler(Looper.myLooper());

    /**
     * Static and replaced by whichever init method runs last; connectSocket, doResult and
     * doSocketCheck all dereference it, so an init call must come first.
     */
    private static RemoteControlEntity mConnEntity;
    private ByteRtcDecoder mRtcDecoder;
    private MessgeRtcSender mRtcMsgSender;
    private ByteSocketDecoder mSocketDecoder;
    private MessageSocketSender mSocketSender;
    private RtcIOToolsListener _listener;

    private int curConnType = 0;
    private WebRtcClient rtcClient = null;
    /**
     * Flips from "0" to "1" on the first received bytes and never goes back.
     */
    private String connected_state = "0";
    private Boolean isGetVideoWH = false;
    private int vedio_width = 0;
    private int vedio_height = 0;
    private int vedio_csp = 0;

    /**
     * Creates the instance lazily on first use and returns the same object until destroy() clears
     * it.
     */
    public static RtcIOTools getInstance() {
        if (Iotools == null)
            Iotools = new RtcIOTools();
        return Iotools;
    }

    /**
     * Routes incoming bytes to ByteRtcDecoder (byteQueueType 0) and registers the data-channel
     * sender in slot 0 of RemoteMsgSenderHelper before its thread starts.
     */
    public void initRtcClient(RemoteControlEntity entity) {
        RtcIOTools.mConnEntity = entity;
        rtcClient = new WebRtcClient(Iotools, entity);
        rtcClient.setWebRtcListener(this);
        mRtcDecoder = ByteRtcDecoder.getInstance();
        mRtcDecoder.setmDecoderListener(this);
        mRtcMsgSender = MessgeRtcSender.getInstance();
        mRtcMsgSender.settcClient(rtcClient);
        byteQueueType = 0;

        RemoteMsgSenderHelper.getInstance().setMsgSender(0, mRtcMsgSender, null);
        RemoteMsgSenderHelper.getInstance().initThread();
    }

    /**
     * Reads socketIp and socketPort, so setIpAndPort must run first or the sender gets "" and 0;
     * afterwards incoming bytes go to ByteSocketDecoder (byteQueueType 1).
     */
    public void initWebsocketClient(RemoteControlEntity entity) {
        RtcIOTools.mConnEntity = entity;
        mSocketDecoder = ByteSocketDecoder.getInstance();
        mSocketDecoder.setmDecoderListener(this);
        mSocketSender = MessageSocketSender.getInstance();
        mSocketSender.setmSocketListener(this);
        mSocketSender.setIpAndPort(socketIp, socketPort, mConnEntity.getBarId());
        byteQueueType = 1;

        RemoteMsgSenderHelper.getInstance().setMsgSender(1, null, mSocketSender);
        RemoteMsgSenderHelper.getInstance().initThread();
    }

    private String remoteIP = "";
    private int remotePort = 0;

    private String socketIp = "";
    private int socketPort = 0;

    /**
     * The remote pair is only handed back through getters; the socket pair is consumed by
     * initWebsocketClient.
     */
    public void setIpAndPort(String ip, int port, String socketIp, int socketPort) {
        this.remoteIP = ip;
        this.remotePort = port;
        this.socketIp = socketIp;
        this.socketPort = socketPort;
    }

    /**
     * Takes its address from the entity's server info, not from the socketIp field; a port string
     * that is not numeric makes parseInt throw NumberFormatException.
     */
    public void connectSocket() {
        String socketIp = mConnEntity.getServerInfo().getP2pserverIp();
        int socketPort = Integer.parseInt(mConnEntity.getServerInfo().getP2pserverPort());
        OkSocketClient.getInstance().setmListener(this);
        OkSocketClient.getInstance().connectToSocket(socketIp, socketPort, mConnEntity);
    }


    /**
     * Once the signaling socket is up, channel message type 0 carrying the entity is sent first.
     */
    @Override
    public void onSocketConnectionSuccess() {
        Timber.e("发送通道数据");
        OkSocketClient.getInstance().sendByteMsg(new RtcChanelData(0, mConnEntity));
    }


    private String customKey;

    public void setCustomKey(String customKey) {
        this.customKey = customKey;
    }

    private Gson json;
    /**
     * Holds at most 30 pending local SDP or candidate messages; put() blocks the caller while the
     * queue is full.
     */
    private LinkedBlockingQueue<RtcRequestParam> mRtcLocalQueue = new LinkedBlockingQueue<>(30);
    private Boolean isLocalStart = false;

    /**
     * Blocks while 30 messages are waiting; if the wait is interrupted, this param is dropped
     * after the stack trace.
     */
    public void addLocalData(RtcRequestParam param) {
        try {
            mRtcLocalQueue.put(param);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Local messages travel as channel message type 1.
     */
    private void sendSdpOrCanditate(RtcRequestParam rcparam) {
        Timber.e("发送SDP/Canditate  size:" + mRtcLocalQueue.size());
        OkSocketClient.getInstance().sendByteMsg(new RtcChanelData(1, rcparam));
    }

    private LinkedBlockingQueue<String> mSocketQueue = new LinkedBlockingQueue<>(30);
    private Boolean isQueueStart = false;

    /**
     * The first reply starts the single worker thread; later replies only enqueue, and put()
     * stalls the socket reader once 30 replies are waiting.
     */
    @Override
    public void onSocketReadResponse(String response) {
        try {
            mSocketQueue.put(response);
            if (!isQueueStart) {
                isQueueStart = true;
                startDoResultThread();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    private void startDoResultThread() {
        new Thread(doResultRunable).start();
    }

    /**
     * Ends for good on setIsdoResult(false); an exception only skips that reply. It is never
     * restarted, because isQueueStart stays true.
     */
    private Runnable doResultRunable = () -> {
        while (this.isdoResult) {
            try {
                // An empty queue is polled every 10 ms; poll also waits up to QUEUE_WAIT_TIME (30
                // ms) before giving up.
                if (mSocketQueue.size() <= 0) {
                    Thread.sleep(10);
                    continue;
                }
                String strData = mSocketQueue.poll(this.QUEUE_WAIT_TIME, TimeUnit.MILLISECONDS);
                if (strData == null) {
                    Thread.sleep(10);
                    continue;
                }
                doResult(strData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void startSendLocalSdpThread() {
        new Thread(localSdpRunable).start();
    }

    /**
     * Runs only after doSocketCheck starts it; unlike the reply loop, any exception ends this loop
     * for good by clearing isLocalSdp.
     */
    private Runnable localSdpRunable = () -> {
        while (this.isLocalSdp) {
            try {
                if (mRtcLocalQueue.size() <= 0) {
                    Thread.sleep(10);
                    continue;
                }
                RtcRequestParam rcparam = mRtcLocalQueue.poll(this.QUEUE_WAIT_TIME, TimeUnit.MILLISECONDS);
                if (rcparam == null) {
                    Thread.sleep(10);
                    continue;
                }
                sendSdpOrCanditate(rcparam);
            } catch (Exception e) {
                this.isLocalSdp = false;
            }
        }
    };


    private void startShowYuvThread() {
        new Thread(yuvShowRunable).start();
    }

    /**
     * Frames are handed on at a fixed pace of one per 26 ms, roughly 38 per second, whatever the
     * decode rate.
     */
    private Runnable yuvShowRunable = () -> {
        while (this.isYuvQueueStart) {
            try {
                if (this.mYuvQueue.size() <= 0) {
                    Timber.e("yuvShowRunable 等待");
                    Thread.sleep(10);
                    continue;
                }
                byte[] yuv = null;
                // 只剩一帧时保留在队列中重复显示
                if (this.mYuvQueue.size() == 1) {
                    yuv = this.mYuvQueue.peek();
                } else {
                    // A frame is removed only when a newer one waits behind it: with A and B
                    // queued, A is shown and removed, then B is shown again on each pass until C
                    // arrives.
                    yuv = this.mYuvQueue.poll(this.QUEUE_WAIT_TIME, TimeUnit.MILLISECONDS);
                }
                // _listener must be set before the first frame, or every pass throws and only
                // prints a trace.
                _listener.onRtcIo_SetRemoteData(yuv);
                Thread.sleep(26);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Drains mBitKeyQueue at the same 26 ms pace and with the same keep-the-last-entry rule, but
     * the key itself is not passed to the no-argument callback.
     */
    private Runnable bitmapShowRunable = () -> {
        while (this.isBitKeyQueueStart) {
            try {
                if (this.mBitKeyQueue.size() <= 0) {
                    Timber.e("yuvShowRunable 等待");
                    Thread.sleep(10);
                    continue;
                }
                String bitKey = null;
                if (this.mBitKeyQueue.size() == 1) {
                    bitKey = this.mBitKeyQueue.peek();
                } else {
                    bitKey = this.mBitKeyQueue.poll(this.QUEUE_WAIT_TIME, TimeUnit.MILLISECONDS);
                }
                _listener.onRtcIo_SetRemoteData();
                Thread.sleep(26);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 0 sends incoming bytes to ByteRtcDecoder and 1 to ByteSocketDecoder; set by the init method
     * called last.
     */
    private int byteQueueType = 0;
    private LinkedBlockingQueue<byte[]> mByteRtcQueue = new LinkedBlockingQueue<>(50);
    private Boolean isByteDoRunable = true;

    private LinkedBlockingQueue<byte[]> mByteSocketQueue = new LinkedBlockingQueue<>(50);

    /**
     * Up to 50 decoded frames; put() in decodes waits for space, holding the handler thread and
     * the instance lock until the display thread frees a slot.
     */
    private LinkedBlockingQueue<byte[]> mYuvQueue = new LinkedBlockingQueue<>(50);

    private Boolean isYuvQueueStart = false;

    private LinkedBlockingQueue<String> mBitKeyQueue = new LinkedBlockingQueue<>(5);
    private Boolean isBitKeyQueueStart = false;

    /**
     * Both loop flags start true so a worker runs as soon as it is started; setIsdoResult,
     * setLocalSdp or destroy end them.
     */
    private Boolean isdoResult = true;
    private Boolean isLocalSdp = true;
    //毫秒
    private int QUEUE_WAIT_TIME = 30;

    /**
     * Data-channel and websocket bytes take the same path, and each arrival also refreshes the
     * watchdog timestamp.
     */
    @Override
    public void onReceiveDataChannelMessage(byte[] bytes) {
        doReceiveRemoteData(bytes);
        checkOutOfTime();
    }

    @Override
    public void onSocketMesage(byte[] bytes) {
        doReceiveRemoteData(bytes);
        checkOutOfTime();
    }

    /**
     * Ensures only one watchdog chain is ever posted.
     */
    private Boolean isTimerStart = false;
    private long last_receive_data_time = 0;

    private void checkOutOfTime() {
        last_receive_data_time = System.currentTimeMillis();
        if (!isTimerStart) {
            isTimerStart = true;
            receiveTiming();
        }
    }

    /**
     * Checks every 15 s: with the chain started at t0 and the last data at t0+3 s, the gap at
     * t0+15 s is 12 s, so it reschedules; if nothing more arrives, the gap at t0+30 s is 27 s.
     * Then the overtime event fires and the chain stops, and because isTimerStart stays true,
     * later data does not restart it.
     */
    private void receiveTiming() {
        mHandler.postDelayed(() -> {
                    if ((System.currentTimeMillis() - last_receive_data_time)>= 15*1000) {
                        EventBusCode.sendEvent(EventBusCode.code_overtime,"remote");
                    } else {
                        Timber.e("15s内连接未超时");
                        receiveTiming();
                    }
                }
                , 15 * 1000);
    }


    /**
     * Locks the instance, the same lock decodes takes, so byte decoding and video decoding never
     * overlap.
     */
    private void doReceiveRemoteData(byte[] bytes) {
        synchronized (RtcIOTools.this) {
            if (connected_state.equals("0")) {
                connected_state = "1";
            }
            if (byteQueueType == 0)
                mRtcDecoder.decodeByte(bytes);
            else
                mSocketDecoder.decodeByte(bytes);

        }
    }

    /**
     * Called by either decoder for each complete package. The three checks are separate ifs, so
     * one package can match more than one: stream type 26644 sends the buffer to decodeByte, first
     * argument 36869 passes the second argument on as the mouse shape, and 4099 reports going
     * offline, but only on the data-channel path.
     */
    @Override
    public void doHolePackage(RemoteReqParam cmdProcessor) {
        if (cmdProcessor == null)
            return;
        if (cmdProcessor.getStreamType().intValue() == 26644) {
            decodeByte(cmdProcessor);
        }
        if (cmdProcessor.getSteamArg()[0].longValue() == 36869) {
            Timber.e("鼠标形状：" + cmdProcessor.getSteamArg()[1]);
            _listener.onRtcIo_SetMouseShape(cmdProcessor.getSteamArg()[1]);
        }
        if (cmdProcessor.getSteamArg()[0].longValue() == 4099) {
            if (this.byteQueueType != 0)
                return;
            outOffLine();
        }
    }

    @Override
    public void doSocketPackage(RemoteReqParam cmdProcessor) {
        doHolePackage(cmdProcessor);
    }

    /**
     * Null or empty buffers are skipped; the rest are posted to the handler so ffmpeg decoding
     * runs on its looper thread in arrival order.
     */
    private void decodeByte(final RemoteReqParam params) {
        byte[] pixels = params.getStramBuffer();
        if (pixels == null || (pixels != null && pixels.length <= 0))
            return;
        mHandler.post(() -> {
            decodes(pixels, params);
        });
    }

    /**
     * A null or empty result from JniFfmpeg.output means no frame is queued. Size comes from
     * steamArg[1] and [2] and is only re-announced when it changes: a 1920x1080 stream triggers
     * the callbacks once, and a later 1280x720 frame triggers them again.
     */
    private void decodes(byte[] pixels, RemoteReqParam params) {
        synchronized (RtcIOTools.this) {
            try {
                byte[] yuv = JniFfmpeg.output(pixels, pixels.length);
                if (yuv != null && yuv.length > 0) {
                    Long[] steamArg = params.getSteamArg();
                    if (!isGetVideoWH || vedio_width != Integer.parseInt(steamArg[1] + "") || vedio_height != Integer.parseInt(steamArg[2] + "")) {
                        isGetVideoWH = true;
                        vedio_width = Integer.parseInt(steamArg[1] + "");
                        vedio_height = Integer.parseInt(steamArg[2] + "");
                        // 记录宽高到 MessageSender 转换坐标使用
                        RemoteMsgSenderHelper.getInstance().setVedioWH(vedio_width, vedio_height);
                        // 回调上去 设置容器高宽
                        _listener.onRtcIo_SetVedioWH(vedio_width, vedio_height);
                    }

                    // The display thread is started by the first decoded frame only.
                    mYuvQueue.put(yuv);
                    if (!isYuvQueueStart) {
                        isYuvQueueStart = true;
                        startShowYuvThread();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Order matters: empty replies are skipped, control type "2" replies are decrypted, and
     * "businessId" replies go to doSocketCheck before any JSON parsing. The rest are parsed as a
     * candidate and/or as an SDP offer or answer by substring match.
     */
    private void doResult(String result) {
        if (result.equals(""))
            return;
        if (mConnEntity.getControlType().equals("2")) {
            // 控制类型为 2 时返回数据需先解密
            result = decryptResponseData(result, customKey);
        }
        Timber.e("doResult:" + result);
        if (result.contains("businessId")) {
            doSocketCheck(result);
            return;
        }
        if (json == null) {
            json = new Gson();
        }
        CandidateContent mCandidateObj = null;
        if (result.contains("candidate")) {
            mCandidateObj = json.fromJson(result, CandidateContent.class);
        }
        SdpContent mOffserObj = null;
        if (result.contains("offer") || result.contains("answer")) {
            mOffserObj = json.fromJson(result, SdpContent.class);
        }
        if (mOffserObj == null && mCandidateObj == null)
            return;
        // When text matches both, the SDP wins: a reply containing "answer" and "candidate" goes
        // to onReceiveOffer.
        if (mOffserObj != null) {
            rtcClient.onReceiveOffer("android", mOffserObj.getType(), mOffserObj.getSdp());
        } else {
            // The m-line index is handed on as a string.
            rtcClient.onReceiveCandidate("android", mCandidateObj.getSdpMid()
                    , mCandidateObj.getSdpmlineIndex() + "", mCandidateObj.getCandidate());
        }
    }

    /**
     * For control types other than "2", any businessId reply starts the local SDP sender once and
     * nothing more is read. For "2", it reads rtcResponse.status and suuId, and only status "0"
     * moves on to the websocket.
     */
    private void doSocketCheck(String values) {
        if (!mConnEntity.getControlType().equals("2")) {
            if (!isLocalStart) {
                Timber.e("startSendLocalSdpThread");
                isLocalStart = true;
                _listener.onRtcIo_SetLoadTxt("正在与服务器交换数据");
                startSendLocalSdpThread();
            }
            return;
        }
        JSONObject object;
        try {
            JSONObject temp = new JSONObject(values);
            // getJSONObject throws when the key is missing rather than returning null; the catch
            // below absorbs that.
            object = temp.getJSONObject("rtcResponse");
            if (object == null)
                return;
            String status = object.getString("status");
            String suuid = object.getString("suuId");
            if (!status.equals("0")) {
                return;
            }
            // Both signaling loops are stopped before the signaling socket is closed, so no
            // further replies are handled; the current doResult pass still finishes.
            setIsdoResult(false);
            setLocalSdp(false);
            OkSocketClient.getInstance().onDestroy();
            _listener.onRtcIo_SetLoadTxt("准备完成");
            Timber.e("准备完成 App开始连接远控服务器 ");
            // mSocketSender comes from initWebsocketClient, which must have run before this point.
            mSocketSender.setSuuid(suuid);
            mSocketSender.connectWebSocket();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes two layers: the outer one with a fixed built-in key, the inner one with customKey. A
     * blank body gives "", which matches none of doResult's markers and is dropped.
     */
    private String decryptResponseData(String body, String key) {
        if (StringUtils.isBlank(body)) {
            return "";
        }
        String unBase64Body = XXTEA2.decryptBase64StringToString(body, "XXTEA_KEY_PLACEHOLDER");
        return XXTEA2.decryptBase64StringToString(unBase64Body, key);
    }

    /**
     * After the websocket connects, the open event is sent before the login message.
     */
    @Override
    public void socketConnected() {
        _listener.onRtcIo_SetLoadTxt("正在与服务器交换数据");
        EventBusCode.sendEvent(EventBusCode.code_openrct, "remote");
        mSocketSender.sendSocketLogin();
    }

    public void set_listener(RtcIOToolsListener _listener) {
        this._listener = _listener;
    }

    public String getRemoteIP() {
        return remoteIP;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public int getCurConnType() {
        return curConnType;
    }

    public MessageSocketSender getmSocketSender() {
        return mSocketSender;
    }

    public void setCurConnType(int curConnType) {
        this.curConnType = curConnType;
    }

    public int getVedio_width() {
        return vedio_width;
    }

    public int getVedio_height() {
        return vedio_height;
    }

    /**
     * Also reached from doHolePackage when a data-channel package reports going offline.
     */
    @Override
    public void outOffLine() {
        Timber.e("掉线通知回调");
        EventBusCode.sendEvent(EventBusCode.code_offline,"remote");
    }

    /**
     * Several of these callbacks run on background threads (the frame display thread and the
     * signaling worker), so implementations cannot assume the UI thread.
     */
    public interface RtcIOToolsListener {
        void onRtcIo_SetVedioWH(int vw, int vh);

        void onRtcIo_SetRemoteData(byte[] data);

        void onRtcIo_SetRemoteData();

        void onRtcIo_SetMouseShape(Long shape);

        void onRtcIo_SetLoadTxt(String info);
    }

    public void setIsdoResult(Boolean is) {
        this.isdoResult = is;
    }

    public void setLocalSdp(Boolean is) {
        this.isLocalSdp = is;
    }

    public MessgeRtcSender getmRtcMsgSender() {
        return mRtcMsgSender;
    }

    /**
     * Flags are cleared first so each loop exits at its next check. After that, components are
     * stopped, queues emptied, handler callbacks removed (ending the watchdog) and the singleton
     * released.
     */
    public void destroy() {
        isByteDoRunable = false;
        isYuvQueueStart = false;
        isdoResult = false;
        isLocalSdp = false;
        if (mRtcDecoder != null) {
            mRtcDecoder.onStop();
            mRtcDecoder = null;
        }
        if (mRtcMsgSender != null) {
            mRtcMsgSender.onStop();
            mRtcMsgSender = null;
        }
        if (mSocketDecoder != null) {
            mSocketDecoder.onStop();
            mSocketDecoder = null;
        }
        if (mSocketSender != null) {
            mSocketSender.onStop();
            mSocketSender = null;
        }
        mByteRtcQueue.clear();
        mSocketQueue.clear();
        mByteSocketQueue.clear();
        mYuvQueue.clear();
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        if (rtcClient != null) {
            rtcClient.destroy();
            rtcClient = null;
        }
        // After this, getInstance builds a new object; this one keeps its loop flags false.
        if (Iotools != null) {
            Iotools = null;
        }
    }
}
