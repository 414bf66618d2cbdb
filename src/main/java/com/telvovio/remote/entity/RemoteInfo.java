package com.telvovio.remote.entity;

/**
 * remoteInfo 接口返回的远控连接参数（Gson）
 */
public class RemoteInfo {
    private String logId;
    private String barId;//加密的网吧id：XXTEA+Base64 的 "id#..."
    private int type;//连接方式位组合：1 代理websocket，2 webrtc，4 直连
    private String p2pIp;//中转服务器
    private int p2pPort;
    private String localIp;//网吧内网服务器
    private int localPort;
    private String userId;
    private String stunUrl = "";
    private String turnUrl;
    private String username;
    private String credential;
    private String websocketIp;//代理 websocket：app 端口 websocketPort，PC 端口 websocketPCPort
    private int websocketPort;
    private int websocketPCPort;
    private String directWebsocketIp;
    private int directWebsocketPort;
    private int directWebsocketPCPort;

    public String getLogId() {
        return logId;
    }

    public String getBarId() {
        return barId;
    }

    public int getType() {
        return type;
    }

    public String getP2pIp() {
        return p2pIp;
    }

    public int getP2pPort() {
        return p2pPort;
    }

    public String getLocalIp() {
        return localIp;
    }

    public int getLocalPort() {
        return localPort;
    }

    public String getUserId() {
        return userId;
    }

    public String getStunUrl() {
        return stunUrl;
    }

    public String getTurnUrl() {
        return turnUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getCredential() {
        return credential;
    }

    public String getWebsocketIp() {
        return websocketIp;
    }

    public int getWebsocketPort() {
        return websocketPort;
    }

    public int getWebsocketPCPort() {
        return websocketPCPort;
    }

    public String getDirectWebsocketIp() {
        return directWebsocketIp;
    }

    public int getDirectWebsocketPort() {
        return directWebsocketPort;
    }

    public int getDirectWebsocketPCPort() {
        return directWebsocketPCPort;
    }
}
