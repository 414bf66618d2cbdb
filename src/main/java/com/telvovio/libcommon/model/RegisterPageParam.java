/*
 * Serializable parameter bean for the register page, holding register type, sso type and name,
 * extra info and code. They default to 1, 1, "qq" and empty strings. BaseModel's own fields are
 * serialized only if BaseModel itself implements Serializable.
 */
package com.telvovio.libcommon.model;

import java.io.Serializable;

/**
 * @note - 注册界面参数
 */

public class RegisterPageParam extends BaseModel implements Serializable{

    private int registerType = 1;

    private int ssoType = 1;
    private String ssoName = "qq";
    private String extInfo = "";
    private String code = "";

    /**
     * Restores only registerType to 1; the sso fields, extInfo and code keep their current values.
     */
    public void reset(){
        this.registerType = 1;
    }

    public int getRegisterType() {
        return registerType;
    }

    public int getSsoType() {
        return ssoType;
    }

    public String getSsoName() {
        return ssoName;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public void setSsoType(int ssoType) {
        this.ssoType = ssoType;
    }

    public void setSsoName(String ssoName) {
        this.ssoName = ssoName;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getCode() {
        return code;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
