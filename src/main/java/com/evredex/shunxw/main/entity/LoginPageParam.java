/*
 * Page parameter with one msgtype string, which the constructor sets to empty so that it is not
 * null unless it is later set to null.
 */
package com.evredex.shunxw.main.entity;

import com.telvovio.libcommon.model.BaseModel;

public class LoginPageParam extends BaseModel{

    private String msgtype;

    public LoginPageParam(){
        msgtype = "";
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }
}
