/*
 * Plain data holder for one client machine: its MAC, listen port, name, IP list, bar id, a product
 * code and an online status. Every field has a getter and a setter, and the class has no other
 * logic.
 */
package com.evredex.shunxw.client.entity;

public class ClientLocalInfo {
    private String mac;
    private String listenPort;
    private String clientName;
    private String ipList;
    private String barId;
    /**
     * Stays 0 until setOnlineStatus is called; what other values mean is set by the callers.
     */
    private int onlineStatus = 0;//在线状态

    private int rcProduct;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getListenPort() {
        return listenPort;
    }

    public String getClientName() {
        return clientName;
    }

    public String getIpList() {
        return ipList;
    }

    public void setListenPort(String listenPort) {
        this.listenPort = listenPort;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setIpList(String ipList) {
        this.ipList = ipList;
    }

    public int getRcProduct() {
        return rcProduct;
    }

    public String getBarId() {
        return barId;
    }

    public void setRcProduct(int rcProduct) {
        this.rcProduct = rcProduct;
    }

    public void setBarId(String barId) {
        this.barId = barId;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
}
