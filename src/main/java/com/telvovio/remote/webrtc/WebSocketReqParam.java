/*
 * Carries the parameters of one websocket request through plain getters and setters: a business
 * type defaulting to 110017, session and message ids that default to empty strings, and the
 * address of the information server.
 */
package com.telvovio.remote.webrtc;

public class WebSocketReqParam {

    private Integer businessId = 110017;//业务类型 (Integer)
    private String sessionId = "";//会话ID(String)
    private String suuId ="";//消息UUID(String)
    private String RemoteIp ="";//信息服务器的IP(String)
    /**
     * Has no default and stays null until setRemotePort is called.
     */
    private Integer RemotePort;//信息服务器的PORT(Integer)

    public Integer getBusinessId() {
        return businessId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSuuId() {
        return suuId;
    }

    public String getRemoteIp() {
        return RemoteIp;
    }

    public Integer getRemotePort() {
        return RemotePort;
    }

    public void setBusinessId(Integer businessId) {
        this.businessId = businessId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSuuId(String suuId) {
        this.suuId = suuId;
    }

    public void setRemoteIp(String remoteIp) {
        RemoteIp = remoteIp;
    }

    public void setRemotePort(Integer remotePort) {
        RemotePort = remotePort;
    }
}
