package com.telvovio.libcommon.widgets.p2pServer;

/**
 * p2p 连接参数: 网吧编号, p2p 服务器地址, 网吧内主机地址. 未设置的值为 null.
 */
public class ConnParam {

    private Long barCode;
    private String p2pServerIp;
    private Integer p2pServerPort;
    private String innerIp;
    private Integer innerPort;

    public Long getBarCode() {
        return barCode;
    }

    public void setBarCode(Long barCode) {
        this.barCode = barCode;
    }

    public String getP2pServerIp() {
        return p2pServerIp;
    }

    public void setP2pServerIp(String p2pServerIp) {
        this.p2pServerIp = p2pServerIp;
    }

    public Integer getP2pServerPort() {
        return p2pServerPort;
    }

    public void setP2pServerPort(Integer p2pServerPort) {
        this.p2pServerPort = p2pServerPort;
    }

    public String getInnerIp() {
        return innerIp;
    }

    public void setInnerIp(String innerIp) {
        this.innerIp = innerIp;
    }

    public Integer getInnerPort() {
        return innerPort;
    }

    public void setInnerPort(Integer innerPort) {
        this.innerPort = innerPort;
    }

    @Override
    public String toString() {
        return "ConnParam [barCode=" + barCode + ", p2pServerIp=" + p2pServerIp + ", p2pServerPort=" + p2pServerPort
                + ", innerIp=" + innerIp + ", innerPort=" + innerPort + "]";
    }
}
