package com.telvovio.remote.entity;

import java.io.Serializable;

/**
 * 远控页面(/remote/native)参数，经 ARouter 以 Serializable 传递
 */
public class RemoteNativeParam implements Serializable {
    private String remoteType;//1 远程控制，2 远程监视
    private String logId;
    private String clientType;//数字
    private String ip;//被控机ip
    private String serverIp;
    private String userId;
    private String idCode = "";
    private boolean canWebSocket;
    private boolean canWebrtc;
    private boolean canZhiLian;
    private Boolean normalScale;
    private int curConnType;//0 webrtc，1 websocket
    private int websocketType;//0 直连，1 代理
    private String remoteIP;
    private int remotePort;
    private String socketIp;
    private int socketPort;
    private RemoteControlEntity connEntity;

    public String getRemoteType() {
        return remoteType;
    }

    public void setRemoteType(String remoteType) {
        this.remoteType = remoteType;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setCanWebSocket(boolean canWebSocket) {
        this.canWebSocket = canWebSocket;
    }

    public void setCanWebrtc(boolean canWebrtc) {
        this.canWebrtc = canWebrtc;
    }

    public void setCanZhiLian(boolean canZhiLian) {
        this.canZhiLian = canZhiLian;
    }

    public Boolean getNormalScale() {
        return normalScale;
    }

    public void setNormalScale(Boolean normalScale) {
        this.normalScale = normalScale;
    }

    public int getCurConnType() {
        return curConnType;
    }

    public void setCurConnType(int curConnType) {
        this.curConnType = curConnType;
    }

    public int getWebsocketType() {
        return websocketType;
    }

    public void setWebsocketType(int websocketType) {
        this.websocketType = websocketType;
    }

    public String getRemoteIP() {
        return remoteIP;
    }

    public void setRemoteIP(String remoteIP) {
        this.remoteIP = remoteIP;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public String getSocketIp() {
        return socketIp;
    }

    public void setSocketIp(String socketIp) {
        this.socketIp = socketIp;
    }

    public int getSocketPort() {
        return socketPort;
    }

    public void setSocketPort(int socketPort) {
        this.socketPort = socketPort;
    }

    public RemoteControlEntity getConnEntity() {
        return connEntity;
    }

    public void setConnEntity(RemoteControlEntity connEntity) {
        this.connEntity = connEntity;
    }
}
