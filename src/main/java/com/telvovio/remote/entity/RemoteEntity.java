package com.telvovio.remote.entity;

import com.telvovio.libcommon.model.BaseModel;

/**
 * remoteInfo 接口返回
 */
public class RemoteEntity extends BaseModel {

    private RemoteInfo sxwRespone;

    public RemoteInfo getSxwRespone() {
        return sxwRespone;
    }

    public void setSxwRespone(RemoteInfo sxwRespone) {
        this.sxwRespone = sxwRespone;
    }
}
