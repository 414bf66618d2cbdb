/*
 * Holds the fields of a remote-control connection message as a plain mutable bean: a result code,
 * a control type, an address, cid, message text, a bar id, and nested beans for server endpoints,
 * agent and mapping connection targets, and a list of ICE server entries. It carries no logic, and
 * every accessor reads or writes one field directly, so nothing is validated or defaulted beyond
 * Java's own zero and null defaults.
 */
package com.telvovio.remote.entity;

import java.util.List;

public class RemoteSocketEntity {

    /**
     * Primitive int fields default to 0 when never set, so a missing value and an explicit 0 look
     * the same to callers.
     */
    private int result;
    private int controlType;
    private String address;
    private String cid;
    private String msg;
    private ServerInfoBean serverInfo;
    private AgentConnectBean agentConnect;
    private MappingConnectBean mappingConnect;
    private List<IceServersBean> iceServers;
    /**
     * This is a boxed Long, unlike the int fields, so it stays null when unset, and unboxing it
     * into a long without a null check throws NullPointerException.
     */
    private Long barId;

    public int getResult() {
        return result;
    }

    public int getControlType() {
        return controlType;
    }

    public String getAddress() {
        return address;
    }

    public String getCid() {
        return cid;
    }

    public String getMsg() {
        return msg;
    }

    public ServerInfoBean getServerInfo() {
        return serverInfo;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public Long getBarId() {
        return barId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setServerInfo(ServerInfoBean serverInfo) {
        this.serverInfo = serverInfo;
    }

    public AgentConnectBean getAgentConnect() {
        return agentConnect;
    }

    public void setAgentConnect(AgentConnectBean agentConnect) {
        this.agentConnect = agentConnect;
    }

    public MappingConnectBean getMappingConnect() {
        return mappingConnect;
    }

    public void setMappingConnect(MappingConnectBean mappingConnect) {
        this.mappingConnect = mappingConnect;
    }

    /**
     * Returns the stored list reference itself, so changes made through it alter this entity's
     * list; it is null when no list was set.
     */
    public List<IceServersBean> getIceServers() {
        return iceServers;
    }

    /**
     * Stores the given reference without copying, so later changes by the caller show up here.
     */
    public void setIceServers(List<IceServersBean> iceServers) {
        this.iceServers = iceServers;
    }

    public void setBarId(Long barId) {
        this.barId = barId;
    }

    /**
     * Declared without static, so each instance is tied to an enclosing RemoteSocketEntity and
     * must be created through one, for example outer.new ServerInfoBean(); it holds a server
     * address and port plus a separate p2p address and port.
     */
    public class ServerInfoBean {

        private String serverIp;
        private int serverPort;
        private String p2pserverIp;
        private int p2pserverPort;

        public String getP2pserverIp() {
            return p2pserverIp;
        }

        public int getP2pserverPort() {
            return p2pserverPort;
        }

        public String getServerIp() {
            return serverIp;
        }

        public int getServerPort() {
            return serverPort;
        }

        public void setP2pserverIp(String p2pserverIp) {
            this.p2pserverIp = p2pserverIp;
        }

        public void setP2pserverPort(int p2pserverPort) {
            this.p2pserverPort = p2pserverPort;
        }

        public void setServerIp(String serverIp) {
            this.serverIp = serverIp;
        }

        public void setServerPort(int serverPort) {
            this.serverPort = serverPort;
        }
    }

    /**
     * A static nested bean holding a WebSocket address and port and a P2P address and port; it can
     * be created without an outer entity.
     */
    public static class AgentConnectBean {

        private String toWebSocketIp;
        private int toWebSocketPort;
        private String toP2PIp;
        private int toP2PPort;

        public String getToP2PIp() {
            return toP2PIp;
        }

        public void setToP2PIp(String toP2PIp) {
            this.toP2PIp = toP2PIp;
        }

        public int getToP2PPort() {
            return toP2PPort;
        }

        public void setToP2PPort(int toP2PPort) {
            this.toP2PPort = toP2PPort;
        }

        public String getToWebSocketIp() {
            return toWebSocketIp;
        }

        public void setToWebSocketIp(String toWebSocketIp) {
            this.toWebSocketIp = toWebSocketIp;
        }

        public int getToWebSocketPort() {
            return toWebSocketPort;
        }

        public void setToWebSocketPort(int toWebSocketPort) {
            this.toWebSocketPort = toWebSocketPort;
        }
    }

    /**
     * Has the same four fields as AgentConnectBean but is a separate type, so values cannot be
     * passed between the two without copying each field.
     */
    public static class MappingConnectBean {

        private String toWebSocketIp;
        private int toWebSocketPort;
        private String toP2PIp;
        private int toP2PPort;

        public String getToP2PIp() {
            return toP2PIp;
        }

        public void setToP2PIp(String toP2PIp) {
            this.toP2PIp = toP2PIp;
        }

        public int getToP2PPort() {
            return toP2PPort;
        }

        public void setToP2PPort(int toP2PPort) {
            this.toP2PPort = toP2PPort;
        }

        public String getToWebSocketIp() {
            return toWebSocketIp;
        }

        public void setToWebSocketIp(String toWebSocketIp) {
            this.toWebSocketIp = toWebSocketIp;
        }

        public int getToWebSocketPort() {
            return toWebSocketPort;
        }

        public void setToWebSocketPort(int toWebSocketPort) {
            this.toWebSocketPort = toWebSocketPort;
        }
    }

    /**
     * One ICE server entry with a url, username and credential string, each null unless set.
     */
    public static class IceServersBean {

        private String url;
        private String username;
        private String credential;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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
    }
}
