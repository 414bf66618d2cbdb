/*
 * Response model whose sxwRespone field carries a P2pInfo with the stream endpoint address and
 * port.
 */
package com.telvovio.libcommon.model;

/**
 * @note - 流媒体连接信息
 */

public class P2pEntity extends BaseModel {

    /**
     * result : 200
     * msg : OK
     * sxwRespone : {"p2pIp":"203.0.113.10","p2pPort":6900}
     */

    private P2pInfo sxwRespone;

    public P2pInfo getSxwRespone() {
        return sxwRespone;
    }

    public void setSxwRespone(P2pInfo sxwRespone) {
        this.sxwRespone = sxwRespone;
    }


}
