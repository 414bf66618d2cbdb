/*
 * Mutable holder for one local signaling request: bar ID, IP, port and a request string.
 * RtcIOTools queues these in addLocalData and sends each as channel message type 1.
 */
package com.telvovio.remote.webrtc;

public class RtcRequestParam {
    private Long barID;
    private String ip;
    private Integer port;
    private String bRequestData;

    public Long getBarID() {
        return barID;
    }

    public String getIp() {
        return ip;
    }

    public Integer getPort() {
        return port;
    }

    public String getbRequestData() {
        return bRequestData;
    }

    public void setBarID(Long barID) {
        this.barID = barID;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public void setbRequestData(String ddata) {
        this.bRequestData = ddata;
    }
}
