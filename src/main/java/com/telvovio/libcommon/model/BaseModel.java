package com.telvovio.libcommon.model;

import java.io.Serializable;

/**
 * Common part of every server answer: {"result":..,"msg":..,"sxwRespone":..}. Subclasses add their
 * sxwRespone. Serializable, because page parameters built on it travel in Intent extras.
 */
public class BaseModel implements Serializable {

    private int result;
    private String msg = "";

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
