/*
 * Third-party login response model. It extends no base class and declares its own result and msg.
 * It also holds a nested bean with ssoType and ssoName.
 */
package com.telvovio.libcommon.model;

/**
 * @note - 第三方登录时返回对象
 */

public class ThirdLoginEntity {

    /**
     * result : 400
     * msg : 第三方账号异常
     * sxwRespone : {"ssoType":2,"ssoName":"qq"}
     */

    private int result;
    private String msg;
    /**
     * Null until setSxwRespone is called.
     */
    private SxwResponeBean sxwRespone;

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

    public SxwResponeBean getSxwRespone() {
        return sxwRespone;
    }

    public void setSxwRespone(SxwResponeBean sxwRespone) {
        this.sxwRespone = sxwRespone;
    }

    /**
     * Static nested class, so it can be created without a ThirdLoginEntity instance, unlike
     * GestureAuth.MsgInfo.
     */
    public static class SxwResponeBean {
        /**
         * ssoType : 2
         * ssoName : qq
         */

        private int ssoType;
        private String ssoName;

        public int getSsoType() {
            return ssoType;
        }

        public void setSsoType(int ssoType) {
            this.ssoType = ssoType;
        }

        public String getSsoName() {
            return ssoName;
        }

        public void setSsoName(String ssoName) {
            this.ssoName = ssoName;
        }
    }
}
