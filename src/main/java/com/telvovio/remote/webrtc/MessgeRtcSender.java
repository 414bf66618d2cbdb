/*
 * Packs frames in the 72-byte header layout that ByteRtcDecoder parses and sends them to all peers
 * through the WebRtcClient given to settcClient. settcClient must be called before any send
 * method, or the call fails on a null client. Every send method builds its header through
 * sendRemoteReq with length 0, subtype 0, timestamp 0 and no body, and puts a command code in the
 * first argument slot. onStop only clears the singleton reference.
 */
package com.telvovio.remote.webrtc;

import java.nio.ByteBuffer;

public class MessgeRtcSender {
    public static MessgeRtcSender mMsgSender;
    private WebRtcClient _rtcClient = null; //RTC连接通道

    /**
     * The same magic that ByteRtcDecoder checks; it is unboxed when passed as sendRemoteReq's int
     * parameter.
     */
    private Integer ARG_MARGIC = -238508194;

    public MessgeRtcSender() {

    }

    public static MessgeRtcSender getInstance() {
        if (mMsgSender == null) {
            mMsgSender = new MessgeRtcSender();
        }
        return mMsgSender;
    }

    public void settcClient(WebRtcClient val) {
        _rtcClient = val;
    }

    /*
     * 发送请求远程登录的消息
     */
    public void sendRemoteLogin() {
        //直接发消息
        _rtcClient.sendDataMessageToAllPeer(sendRemoteReq(0, ARG_MARGIC, 0x6815, 0, 0L,
                new Long[]{0x1002L, 0x2L, 0x0L, 0x0L, 0x0L, 0x0L},
                null));
    }

    /**
     * 发送接收视屏反馈
     */
    public void sendRemotevidXRespense() {
        //直接发消息
        _rtcClient.sendDataMessageToAllPeer(sendRemoteReq(0, ARG_MARGIC, 0x6813, 0, 0L,
                new Long[]{0x9010L, 0x0L, 0x0L, 0x0L, 0x0L, 0x0L},
                null));
    }

    /**
     * 发送键盘数据
     *
     * @param val1
     * @param val2
     */
    public void sendKeyBoardParam(Long val1, Long val2) {
        // Code 0x9006 goes first, then the two values; a null argument fails when it is unboxed by
        // putLong.
        _rtcClient.sendDataMessageToAllPeer(sendRemoteReq(0, ARG_MARGIC, 0x6815, 0, 0L,
                new Long[]{0x9006L, val1, val2, 0x0L, 0x0L, 0x0L},
                null));
    }

    /**
     * 发送命令数据 (0x1006)
     *
     * @param val1
     */
    public void sendCommandParam(Long val1) {
        // Code 0x1006 goes in the first argument slot, and the single value follows it.
        _rtcClient.sendDataMessageToAllPeer(sendRemoteReq(0, ARG_MARGIC, 0x6815, 0, 0L,
                new Long[]{0x1006L, val1, 0x0L, 0x0L, 0x0L, 0x0L},
                null));
    }

    /**
     * 发送鼠标的操作数据
     *
     * @param val1
     * @param val2
     * @param val3
     * @param val4
     * @param val5
     */
    public void sendMouceParam(Long val1, Long val2, Long val3, Long val4, Long val5) {
        // Code 0x9007 takes the first slot, so the five values fill the remaining five argument
        // slots.
        _rtcClient.sendDataMessageToAllPeer(sendRemoteReq(0, ARG_MARGIC, 0x6815, 0, 0L,
                new Long[]{0x9007L, val1, val2, val3, val4, val5},
                null));
    }


    /*
     * 按照SDK的规则进行封包消息
     * @param len 发送的消息体总长度
     * @param magic 校验信息
     * @param steamType 消息类型
     * @param steamSubType 消息子类型
     * @param timeStmap 时间戳
     * @param steamArg 特殊消息需要用到
     * @param msg 消息内容的字节流
     * @return 完整的发送字节流
     */
    public ByteBuffer sendRemoteReq(int len, int magic, int steamType, int steamSubType, Long timeStmap, Long[] steamArg, byte[] msg) {
        // len must equal the length of msg: a longer msg overflows the buffer, and a shorter one
        // leaves zero bytes at the end. steamArg needs exactly six entries for the header to total
        // 4+4+4+8+48+4 = 72.
        byte[] bytes_msg = msg;
        //进行Head拼接
        ByteBuffer byte_head = ByteBuffer.allocate(72 + len);
        byte_head.putInt(magic);
        byte_head.putInt(steamType);
        byte_head.putInt(steamSubType);
        byte_head.putLong(timeStmap);
        for (int i = 0; i < steamArg.length; i++) {
            byte_head.putLong(steamArg[i]);
        }
        byte_head.putInt(len);
        //如果消息体不为空
        if (bytes_msg != null) {
            byte_head.put(bytes_msg);
        }
        // flip sets the limit to the bytes written and the position to 0, so the receiver reads
        // the frame from its start.
        byte_head.flip();
        return byte_head;
    }

    /**
     * Only the static reference is cleared; the next getInstance returns a sender with no client
     * set.
     */
    public void onStop() {
        if (mMsgSender != null) {
            mMsgSender = null;
        }
    }

}
