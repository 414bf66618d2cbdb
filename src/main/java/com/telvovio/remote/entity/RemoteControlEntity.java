package com.telvovio.remote.entity;

import java.io.Serializable;

/**
 * 远控连接参数：网吧id、连接方式、中转服务器与代理/直连地址、stun/turn 信息。
 * Travels inside RemoteNativeParam, so it and its parts are Serializable. Ports are strings.
 */
public class RemoteControlEntity implements Serializable {

    private Long barId;
    private String controlType;//2 代理websocket，3 webrtc
    private ServerInfo serverInfo;
    private String userId;
    private WsConnectInfo agentConnect;//代理连接
    private WsConnectInfo mappingConnect;//直连
    private String stun_url;
    private String turn_url;
    private String username;
    private String credential;

    public Long getBarId() {
        return barId;
    }

    public void setBarId(Long barId) {
        this.barId = barId;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public WsConnectInfo getAgentConnect() {
        return agentConnect;
    }

    public void setAgentConnect(WsConnectInfo agentConnect) {
        this.agentConnect = agentConnect;
    }

    public void setMappingConnect(WsConnectInfo mappingConnect) {
        this.mappingConnect = mappingConnect;
    }

    public String getStun_url() {
        return stun_url;
    }

    public void setStun_url(String stun_url) {
        this.stun_url = stun_url;
    }

    public String getTurn_url() {
        return turn_url;
    }

    public void setTurn_url(String turn_url) {
        this.turn_url = turn_url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCredential() {
        return credential;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    /**
     * 中转服务器(p2pserver)与网吧内网服务器(server)地址
     */
    public static class ServerInfo implements Serializable {
        private String serverIp;
        private String serverPort;
        private String p2pserverIp;
        private String p2pserverPort;

        public String getServerIp() {
            return serverIp;
        }

        public void setServerIp(String serverIp) {
            this.serverIp = serverIp;
        }

        public String getServerPort() {
            return serverPort;
        }

        public void setServerPort(String serverPort) {
            this.serverPort = serverPort;
        }

        public String getP2pserverIp() {
            return p2pserverIp;
        }

        public void setP2pserverIp(String p2pserverIp) {
            this.p2pserverIp = p2pserverIp;
        }

        public String getP2pserverPort() {
            return p2pserverPort;
        }

        public void setP2pserverPort(String p2pserverPort) {
            this.p2pserverPort = p2pserverPort;
        }
    }

    /**
     * websocket 连接地址：app 端口 toWebSocketPort，被控端(PC)端口 toWebSocketPortPC
     */
    public static class WsConnectInfo implements Serializable {
        private String toP2PIp;
        private String toP2PPort;
        private String toWebSocketIp;
        private String toWebSocketPort;
        private String toWebSocketPortPC;

        public String getToP2PIp() {
            return toP2PIp;
        }

        public void setToP2PIp(String toP2PIp) {
            this.toP2PIp = toP2PIp;
        }

        public String getToP2PPort() {
            return toP2PPort;
        }

        public void setToP2PPort(String toP2PPort) {
            this.toP2PPort = toP2PPort;
        }

        public String getToWebSocketIp() {
            return toWebSocketIp;
        }

        public void setToWebSocketIp(String toWebSocketIp) {
            this.toWebSocketIp = toWebSocketIp;
        }

        public String getToWebSocketPort() {
            return toWebSocketPort;
        }

        public void setToWebSocketPort(String toWebSocketPort) {
            this.toWebSocketPort = toWebSocketPort;
        }

        public String getToWebSocketPortPC() {
            return toWebSocketPortPC;
        }

        public void setToWebSocketPortPC(String toWebSocketPortPC) {
            this.toWebSocketPortPC = toWebSocketPortPC;
        }
    }
}
