/*
 * Holds one server's fields: ids, name, address text, port, online and master flags, a product
 * number, a list of ServerType entries and a duration string. Only the getters and setters act on
 * them, with no checks.
 */
package com.evredex.shunxw.server.entity;

import java.util.List;

public class ServerInfo {
    private int serverId;
    /**
     * ServerDetailPresenter builds its detail URL from a value it calls encryptSId.
     */
    private String encryptSId;
    private String serverName;
    /**
     * A single string, however many addresses it holds; the detail screen shows it after an "IP："
     * prefix.
     */
    private String ipList;
    private String listenPort;
    /**
     * ServerDetailActivity reads 1 as online and every other value as offline.
     */
    private int onlineStatus;
    private String mac;
    private int isMaster;
    private int rcProduct;
    private List<ServerType> serverType;
    /**
     * Defaults to empty so that appending it to a status label adds nothing until a value is set.
     */
    private String duration="";

    public int getServerId() {
        return serverId;
    }

    public String getEncryptSId() {
        return encryptSId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getIpList() {
        return ipList;
    }

    public String getListenPort() {
        return listenPort;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public String getMac() {
        return mac;
    }

    public int getIsMaster() {
        return isMaster;
    }

    public int getRcProduct() {
        return rcProduct;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<ServerType> getServerType() {
        return serverType;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setEncryptSId(String encryptSId) {
        this.encryptSId = encryptSId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setIpList(String ipList) {
        this.ipList = ipList;
    }

    public void setListenPort(String listenPort) {
        this.listenPort = listenPort;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setIsMaster(int isMaster) {
        this.isMaster = isMaster;
    }

    public void setRcProduct(int rcProduct) {
        this.rcProduct = rcProduct;
    }

    public void setServerType(List<ServerType> serverType) {
        this.serverType = serverType;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
