/*
 * Bean carrying the function type and phone number to the verification code page.
 */
package com.telvovio.libcommon.model;

/**
 * @note - 登录和注册验证码的传输bean对象
 */

public class LoginCodePageParam extends BaseModel{

    public static final int TYPE_LOGIN = 0x01;
    public static final int TYPE_EXCEPTION_AUTH = 0x02;
    public static final int TYPE_AUTH_IDENTIFY = 0x03;

    public int getFuncType() {
        return funcType;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * Defaults to TYPE_LOGIN (1); setFuncType accepts any int, not only the three constants.
     */
    private int funcType = TYPE_LOGIN;
    private String phoneNum = "";


}
