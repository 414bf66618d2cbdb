/*
 * Mutable holder for the fields of one socket request: a fixed magic value, command ID, data size,
 * bar ID, protocol type, IP, port, websocket flag and a raw payload buffer. Every field has a
 * plain getter and setter, and only the magic value has a default.
 */
package com.telvovio.remote.webrtc;

public class SocketReqParam {
    /**
     * Defaults to this constant, but setMagic can overwrite it.
     */
    private Integer magic = 1061536418;//魔法数字
    private Integer commandID;
    private Integer RequestDataSize;
    private Long barID;
    private short protocolType;
    private String ip;
    /**
     * A signed short, so a port above 32767 reads back negative unless the reader masks it with
     * 0xFFFF.
     */
    private short port;
    private int webSocket;
    private byte[] StramBuffer;

    public Integer getMagic() {
        return magic;
    }

    public Integer getCommandID() {
        return commandID;
    }

    public Integer getRequestDataSize() {
        return RequestDataSize;
    }

    public Long getBarID() {
        return barID;
    }

    public short getProtocolType() {
        return protocolType;
    }

    public String getIp() {
        return ip;
    }

    public short getPort() {
        return port;
    }


    public int getWebSocket() {
        return webSocket;
    }

    public byte[] getStramBuffer() {
        return StramBuffer;
    }

    public void setMagic(Integer magic) {
        this.magic = magic;
    }

    public void setCommandID(Integer commandID) {
        this.commandID = commandID;
    }

    /**
     * The setter writes the capitalised field directly, since its parameter name differs only in
     * case.
     */
    public void setRequestDataSize(Integer requestDataSize) {
        RequestDataSize = requestDataSize;
    }

    public void setBarID(Long barID) {
        this.barID = barID;
    }

    public void setProtocolType(short protocolType) {
        this.protocolType = protocolType;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(short port) {
        this.port = port;
    }

    public void setWebSocket(int ws) {
        this.webSocket = ws;
    }

    public void setStramBuffer(byte[] stramBuffer) {
        this.StramBuffer = stramBuffer;
    }
}
