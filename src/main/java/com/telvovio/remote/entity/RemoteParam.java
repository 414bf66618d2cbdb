package com.telvovio.remote.entity;

/**
 * 远控页面入参（来自服务器列表/客户机列表）
 */
public class RemoteParam {
    private String remoteType;//1 远程控制，2 远程监视
    private String memberId;
    private String clientType;
    private String clientIp;
    private String clientPort;
    private String clientRcProduct;
    private String computerName;

    public String getRemoteType() {
        return remoteType;
    }

    public void setRemoteType(String remoteType) {
        this.remoteType = remoteType;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getClientPort() {
        return clientPort;
    }

    public void setClientPort(String clientPort) {
        this.clientPort = clientPort;
    }

    public String getClientRcProduct() {
        return clientRcProduct;
    }

    public void setClientRcProduct(String clientRcProduct) {
        this.clientRcProduct = clientRcProduct;
    }

    public String getComputerName() {
        return computerName;
    }

    public void setComputerName(String computerName) {
        this.computerName = computerName;
    }
}
