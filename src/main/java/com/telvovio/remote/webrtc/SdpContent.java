package com.telvovio.remote.webrtc;

/**
 * SDP 消息：{"event","type","sdp"}
 */
public class SdpContent {
    private String event;
    private String type;
    private String sdp;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSdp() {
        return sdp;
    }

    public void setSdp(String sdp) {
        this.sdp = sdp;
    }
}
