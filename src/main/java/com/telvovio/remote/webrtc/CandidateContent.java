/*
 * Plain holder for the parts of a WebRTC ICE candidate message: an event label, the candidate
 * string, the media-line index and the media id. It has only getters and setters, and every field
 * starts as null.
 */
package com.telvovio.remote.webrtc;

public class CandidateContent {
    private String event;
    private String candidate;
    /**
     * Boxed type, so an unset index reads as null rather than 0.
     */
    private Integer sdpmlineIndex;
    private String sdpMid;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getCandidate() {
        return candidate;
    }

    public void setCandidate(String candidate) {
        this.candidate = candidate;
    }

    public Integer getSdpmlineIndex() {
        return sdpmlineIndex;
    }

    public void setSdpmlineIndex(Integer sdpmlineIndex) {
        this.sdpmlineIndex = sdpmlineIndex;
    }

    public String getSdpMid() {
        return sdpMid;
    }

    public void setSdpMid(String sdpMid) {
        this.sdpMid = sdpMid;
    }
}
