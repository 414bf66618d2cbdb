/*
 * Holds a host string and port 9911 as preset defaults, both replaceable through their setters.
 */
package com.telvovio.remote.webrtc;

public class RtcConnParam {
    private String HOST = "192.168.199.170";
    private int PORT = 9911;

    public String getHOST() {
        return HOST;
    }

    public int getPORT() {
        return PORT;
    }

    public void setHOST(String HOST) {
        this.HOST = HOST;
    }

    public void setPORT(int PORT) {
        this.PORT = PORT;
    }


}
