/*
 * Bean for stream connection data: p2pIp with p2pPort, plus barCode, enBarCode, and mainIp with
 * mainPort, each with a getter and setter.
 */
package com.telvovio.libcommon.model;

public class P2pInfo {
    /**
     * p2pIp : 203.0.113.10
     * p2pPort : 6900
     */

    private String p2pIp;
    private int p2pPort;
    /**
     * The sample lists only p2pIp and p2pPort; fields like this one read 0, or null for strings,
     * when never set.
     */
    private int barCode;
    private String enBarCode;
    private String mainIp;
    private int mainPort;

    public String getP2pIp() {
        return p2pIp;
    }

    public void setP2pIp(String p2pIp) {
        this.p2pIp = p2pIp;
    }

    public int getP2pPort() {
        return p2pPort;
    }

    public void setP2pPort(int p2pPort) {
        this.p2pPort = p2pPort;
    }

    public int getBarCode() {
        return barCode;
    }

    public void setBarCode(int barCode) {
        this.barCode = barCode;
    }

    public String getEnBarCode() {
        return enBarCode;
    }

    public void setEnBarCode(String enBarCode) {
        this.enBarCode = enBarCode;
    }

    public String getMainIp() {
        return mainIp;
    }

    public void setMainIp(String mainIp) {
        this.mainIp = mainIp;
    }

    public int getMainPort() {
        return mainPort;
    }

    public void setMainPort(int mainPort) {
        this.mainPort = mainPort;
    }
}
