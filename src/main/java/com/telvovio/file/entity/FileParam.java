/*
 * Plain holder of connection parameters: a server address and port, a barcode number, an inner
 * network address and port, a message and two online-status strings. The number fields use boxed
 * types with no default, so their getters return null until set. The two status strings start
 * empty.
 */
package com.telvovio.file.entity;

public class FileParam {
    private String p2pServerIp;//服务器IP
    /**
     * Integer and Long here and below allow null, which a caller unboxing them into int or long
     * must check first.
     */
    private Integer p2pServerPort;//服务器端口
    private Long barCode;
    private String innerIp;//内网IP
    private Integer innerPort;//内网端口
    private String msg;
    /**
     * The accessors copy these upper-case field names exactly, as in getONLINE_STATUS_ZH and
     * setONLINE_STATUS.
     */
    private String ONLINE_STATUS_ZH = "";//在线状态描述
    private String ONLINE_STATUS = "";//在线状态

    public String getP2pServerIp() {
        return p2pServerIp;
    }

    public Integer getP2pServerPort() {
        return p2pServerPort;
    }

    public Long getBarCode() {
        return barCode;
    }

    public String getInnerIp() {
        return innerIp;
    }

    public Integer getInnerPort() {
        return innerPort;
    }

    public void setP2pServerIp(String p2pServerIp) {
        this.p2pServerIp = p2pServerIp;
    }

    public void setP2pServerPort(Integer p2pServerPort) {
        this.p2pServerPort = p2pServerPort;
    }

    public void setBarCode(Long barCode) {
        this.barCode = barCode;
    }

    public void setInnerIp(String innerIp) {
        this.innerIp = innerIp;
    }

    public void setInnerPort(Integer innerPort) {
        this.innerPort = innerPort;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getONLINE_STATUS_ZH() {
        return ONLINE_STATUS_ZH;
    }

    public String getONLINE_STATUS() {
        return ONLINE_STATUS;
    }

    public void setONLINE_STATUS_ZH(String ONLINE_STATUS_ZH) {
        this.ONLINE_STATUS_ZH = ONLINE_STATUS_ZH;
    }

    public void setONLINE_STATUS(String ONLINE_STATUS) {
        this.ONLINE_STATUS = ONLINE_STATUS;
    }
}
