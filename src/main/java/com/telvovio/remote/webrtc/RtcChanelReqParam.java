/*
 * Mutable holder for the parameters of a channel request: a business id, session and suu ids, an
 * IP and port, a list of TURN entries, a STUN url, and a username and credential. businessId
 * defaults to 110021, and the three ids and IP default to empty strings. Every other field starts
 * as null until its setter runs. The nested TurnEntity carries a single url string.
 */
package com.telvovio.remote.webrtc;

import java.util.List;

public class RtcChanelReqParam {
    private Integer businessId = 110021;
    private String sessionId = "";
    private String suuId = "";
    /**
     * Empty string rather than null, so callers can read it without a null check before it is set.
     */
    private String IP = "";
    private Integer port;
    private List<TurnEntity> turns;
    private String stun_url;
    private String username;
    private String credential;

    public Integer getBusinessId() {
        return businessId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSuuId() {
        return suuId;
    }

    public String getIP() {
        return IP;
    }

    public Integer getPort() {
        return port;
    }

    public List<TurnEntity> getTurns() {
        return turns;
    }

    public String getStun_url() {
        return stun_url;
    }

    public String getUsername() {
        return username;
    }

    public String getCredential() {
        return credential;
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

    public void setIP(String IP) {
        this.IP = IP;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public void setTurns(List<TurnEntity> turns) {
        this.turns = turns;
    }

    public void setStun_url(String stun_url) {
        this.stun_url = stun_url;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    /**
     * Each entry holds one url and nothing else.
     */
    public static class TurnEntity {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
