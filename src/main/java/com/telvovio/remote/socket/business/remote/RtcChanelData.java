/*
 * Builds one framed binary request that the OkSocket send queue turns into bytes through parse().
 * The first constructor picks a parameter set from the entity's control type: "2" builds a
 * websocket request and "3" builds an rtc-channel request. Either set is serialized to JSON, run
 * through XXTEA2 twice (first with a per-request timestamp key, then with the resource key), and
 * wrapped in JSON that also carries the timestamp key. getSendReq then puts that text behind a
 * 44-byte header whose layout matches the one OkSocketClient.getBodyLen reads back. The header's
 * last field is a value taken from that client singleton.
 */
package com.telvovio.remote.socket.business.remote;

import com.telvovio.libcommon.utils.Utils;
import com.telvovio.remote.R;
import com.telvovio.remote.entity.RemoteControlEntity;
import com.telvovio.remote.socket.oksocket.OkSocketClient;
import com.telvovio.remote.utils.XXTEA2;
import com.telvovio.remote.webrtc.RtcChanelReqParam;
import com.telvovio.remote.webrtc.RtcIOTools;
import com.telvovio.remote.webrtc.RtcRequestParam;
import com.telvovio.remote.webrtc.WebSocketReqParam;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.xuhao.didi.core.iocore.interfaces.ISendable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

public class RtcChanelData implements ISendable {

    /**
     * 0 makes getSendReq take OkSocketClient's webSocketTL value; any other value makes it take
     * rtcSocket.
     */
    private int sendSocketType;
    /**
     * Outer XXTEA2 key, read from resources only by the first constructor; the second constructor
     * never encrypts, so it does not need the key.
     */
    private String key = "";
    /**
     * Written first in every header; OkSocketClient.getBodyLen compares incoming headers against
     * the same number.
     */
    private Integer MAGIC = 1061536418;
    private String sessionId = "";
    private static final String	CharaterSet = "utf-8";
    private WebSocketReqParam mSocketParam;
    private RtcChanelReqParam mChanelParam;
    private RemoteControlEntity mConnEntity;
    /**
     * The request that parse() frames; set by either constructor and by both generate methods.
     */
    public RtcRequestParam mSocketChanelParam;
    private String suuId;
    private String customKey;

    /**
     * Control type "2" builds the websocket request and "3" builds the rtc-channel request; any
     * other type leaves mSocketChanelParam unset.
     */
    public RtcChanelData(int sendSocketType,RemoteControlEntity mConnEntity) {
        this.sendSocketType = sendSocketType;
        this.mConnEntity = mConnEntity;
        this.key =  Utils.getContext().getResources().getString(R.string.socket_key);
        switch (mConnEntity.getControlType()){
            case "2":
                mSocketChanelParam = generateSocketParam();
                break;
            case "3":
                mSocketChanelParam = generateChanelParam();
                break;
        }

    }

    /**
     * Takes an already encrypted request, so the resource key lookup and parameter generation are
     * skipped.
     */
    public RtcChanelData(int sendSocketType, RtcRequestParam mSocketChanelParam) {
        this.sendSocketType = sendSocketType;
        this.mSocketChanelParam = mSocketChanelParam;
    }

    @Override
    public byte[] parse() {
        try {
            return getSendReq(mSocketChanelParam);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Header layout is magic 4, constant 2 as int 4, payload length 4, barId 8, short 32 2, ip 16,
     * port 2, remote-talk 4, which gives 44 bytes. For example, a 100-byte payload gives a
     * 144-byte result.
     */
    public byte[] getSendReq(RtcRequestParam mSocketChanelParam) throws IOException {
        // The length field counts UTF-8 bytes rather than characters, so multi-byte text still
        // frames correctly.
        byte[] mDataBase64Byte = mSocketChanelParam.getbRequestData().getBytes(CharaterSet);
        int iHeadLength = 44;
        ByteBuffer Body = ByteBuffer.allocate(iHeadLength + mDataBase64Byte.length);
        // ByteBuffer is big-endian by default, which is also the order getBodyLen reads with after
        // ByteBuffer.wrap.
        Body.putInt(MAGIC);// 1061536418
        Body.putInt(2);
        Body.putInt(mDataBase64Byte.length); //4
        Body.putLong(mSocketChanelParam.getBarID()); //8
        // Fills the 2-byte field that getBodyLen reads as msgId.
        Body.putShort((short) 32); //2
        String ip = mSocketChanelParam.getIp();
        byte[] bs = new byte[16];
        byte[] bip = ip.getBytes("UTF-8");
        int cmpbip = bip.length <= 16 ? bip.length : 16;
        System.arraycopy(bip, 0, bs, 0, cmpbip);
        Body.put(bs);
        // The port is narrowed to a short, so 40000 is stored as -25536. getBodyLen masks it with
        // 0xFFFF to get 40000 back.
        Body.putShort((short) mSocketChanelParam.getPort().intValue());
        int remoteTalk;
        // Uses the remote-talk value from the last header OkSocketClient parsed for that kind of
        // connection; it stays 0 until a response arrives.
        if (sendSocketType == 0) {
            remoteTalk = OkSocketClient.getInstance().getWebSocketTL();
            Timber.e("ch-websocket:" + remoteTalk);
        } else {
            remoteTalk = OkSocketClient.getInstance().getRtcSocket();
            Timber.e("lw-websocket:" + remoteTalk);
        }
        Body.putInt(remoteTalk);
        Body.put(mDataBase64Byte);
        // The buffer is filled exactly to capacity, so flip plus get copies the whole 44+N bytes.
        Body.flip();
        int len = Body.limit() - Body.position();
        byte[] bytes = new byte[len];
        Body.get(bytes, 0, len);
        return bytes;
    }



    /**
     * Needs the agent connection and server info on the entity, and Integer.valueOf throws
     * NumberFormatException on a non-numeric port. The timestamp key is stored in RtcIOTools here,
     * unlike generateChanelParam.
     */
    private RtcRequestParam generateSocketParam() {
        String socketSessionId = UUID.randomUUID().toString().replace("-","");
        suuId = UUID.randomUUID().toString();
        suuId = suuId.replace("-","");
        mSocketParam = new WebSocketReqParam();
        mSocketParam.setSessionId(socketSessionId);
        mSocketParam.setSuuId(suuId);
        mSocketParam.setRemoteIp(mConnEntity.getAgentConnect().getToWebSocketIp());
        mSocketParam.setRemotePort(Integer.valueOf(mConnEntity.getAgentConnect().getToWebSocketPortPC()));
        mSocketChanelParam = new RtcRequestParam();
        mSocketChanelParam.setBarID(mConnEntity.getBarId());
        mSocketChanelParam.setIp(mConnEntity.getServerInfo().getServerIp());
        mSocketChanelParam.setPort(Integer.valueOf(mConnEntity.getServerInfo().getServerPort()));
        // The current time in milliseconds is the inner encryption key, and it is also sent in the
        // clear as CexStr.
        customKey = String.valueOf(System.currentTimeMillis());
        RtcIOTools.getInstance().setCustomKey(customKey);
        // If encoding fails, bRequestData stays unset and the request is still returned.
        try {
            String encryptData = encryptReqDataSocket(mSocketParam,customKey);
            mSocketChanelParam.setbRequestData(encryptData);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return  mSocketChanelParam;
    }

    /**
     *  Builds the rtc channel request.
     */
    private RtcRequestParam generateChanelParam() {
        // UUIDs with the hyphens removed give 32 hex characters each.
        sessionId = UUID.randomUUID().toString();
        sessionId =  sessionId.replace("-","");
        suuId = UUID.randomUUID().toString();
        suuId = suuId.replace("-","");
        mChanelParam = new RtcChanelReqParam();
        // The request always carries exactly one TURN entry, built from the entity's turn URL.
        RtcChanelReqParam.TurnEntity turnentity = new RtcChanelReqParam.TurnEntity();
        turnentity.setUrl(mConnEntity.getTurn_url());
        List<RtcChanelReqParam.TurnEntity> tes = new ArrayList<>();
        tes.add(turnentity);
        mChanelParam.setSessionId(sessionId);
        mChanelParam.setSuuId(suuId);
        mChanelParam.setIP(mConnEntity.getServerInfo().getP2pserverIp());
        mChanelParam.setPort(Integer.parseInt(mConnEntity.getServerInfo().getP2pserverPort()));
        mChanelParam.setTurns(tes);
        mChanelParam.setStun_url(mConnEntity.getStun_url());
        mChanelParam.setUsername(mConnEntity.getUsername());
        mChanelParam.setCredential(mConnEntity.getCredential());
        mSocketChanelParam = new RtcRequestParam();
        mSocketChanelParam.setBarID(mConnEntity.getBarId());
        mSocketChanelParam.setIp(mConnEntity.getServerInfo().getServerIp());
        mSocketChanelParam.setPort(Integer.parseInt(mConnEntity.getServerInfo().getServerPort()));
        // This local shadows the customKey field, so the field is not updated and RtcIOTools does
        // not receive this key.
        String customKey = String.valueOf(System.currentTimeMillis());
        try {
            String encryptData = encryptReqData(mChanelParam,customKey);
            mSocketChanelParam.setbRequestData(encryptData);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mSocketChanelParam;
    }



    /**
     * The chain is JSON, then XXTEA2 to Base64 with customKey, then XXTEA2 to Base64 of that with
     * key, wrapped as {rtcRequest, Cex: 1, CexStr: customKey}.
     */
    public String encryptReqData(RtcChanelReqParam mChanelParam, String customKey) throws UnsupportedEncodingException {
        Gson gson=new Gson();
        String json =gson.toJson(mChanelParam).toString();
        String ds = XXTEA2.encryptToBase64String(XXTEA2.encryptToBase64String(json, customKey), key);
        JsonObject jsonRoot = new JsonObject();
        jsonRoot.addProperty("rtcRequest",ds);
        jsonRoot.addProperty("Cex",1);
        jsonRoot.addProperty("CexStr",customKey);
        return jsonRoot.toString();
    }

    /**
     * Encrypts the websocket request parameters.
     */
    public String encryptReqDataSocket(WebSocketReqParam mSocketParam,String customKey) throws UnsupportedEncodingException {
        // Uses the same two-stage XXTEA2 chain and wrapper JSON as encryptReqData, applied to the
        // websocket parameters.
        Gson gson=new Gson();
        String json =gson.toJson(mSocketParam).toString();
        String ds = XXTEA2.encryptToBase64String(XXTEA2.encryptToBase64String(json, customKey), key);
        JsonObject jsonRoot = new JsonObject();
        jsonRoot.addProperty("rtcRequest",ds);
        jsonRoot.addProperty("Cex",1);
        jsonRoot.addProperty("CexStr",customKey);
        return jsonRoot.toString();
    }






}
