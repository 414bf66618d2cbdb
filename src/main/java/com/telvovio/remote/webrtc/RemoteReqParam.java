/*
 * Mutable model of one frame: the header fields in the order ByteRtcDecoder reads them, plus an
 * optional body. width, height, linesize and resultBuff are filled only through their setters; the
 * decoder and sender shown do not touch them.
 */
package com.telvovio.remote.webrtc;

public class RemoteReqParam {

    /**
     * The default equals the value the decoder checks, so a new instance passes that check until
     * setMagic overwrites it.
     */
    private Integer magic = -238508194; //校验数字
    private Integer StreamType; //消息的类型
    private Integer StreamSubType; //消息的子类型
    private Long Timestamp; //时间戳
    private Long[] SteamArg; //消息的参数容器
    /**
     * Holds the declared body length from the header; StramBuffer stays null when this is 0 or
     * when fewer bytes followed it.
     */
    private Integer StreamDataLen; //包体的长度
    private byte[] StramBuffer; //消息的包体

    private int width;
    private int height;
    private int[] linesize;

    private byte[] resultBuff;


    public byte[] getResultBuff() {
        return resultBuff;
    }

    public void setResultBuff(byte[] resultBuff) {
        this.resultBuff = resultBuff;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int[] getLinesize() {
        return linesize;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLinesize(int[] linesize) {
        this.linesize = linesize;
    }

    public Integer getMagic() {
        return magic;
    }

    public void setMagic(Integer magic) {
        this.magic = magic;
    }

    public Integer getStreamType() {
        return StreamType;
    }

    public Integer getStreamSubType() {
        return StreamSubType;
    }

    public Long getTimestamp() {
        return Timestamp;
    }

    public Long[] getSteamArg() {
        return SteamArg;
    }

    public Integer getStreamDataLen() {
        return StreamDataLen;
    }

    public byte[] getStramBuffer() {
        return StramBuffer;
    }

    public void setStreamType(Integer streamType) {
        StreamType = streamType;
    }

    public void setStreamSubType(Integer streamSubType) {
        StreamSubType = streamSubType;
    }

    public void setTimestamp(Long timestamp) {
        Timestamp = timestamp;
    }

    public void setSteamArg(Long[] steamArg) {
        SteamArg = steamArg;
    }

    public void setStreamDataLen(Integer streamDataLen) {
        StreamDataLen = streamDataLen;
    }

    public void setStramBuffer(byte[] stramBuffer) {
        StramBuffer = stramBuffer;
    }


}
