/*
 * Stores the signed-in user as a LitePal row, which Api.reLogin reads back when the server reports
 * an expired session. loginType picks the re-login path there. With 1 it logs in again with
 * loginName and loginPwd. With 3 it logs in again with code, extInfo and ssoType. With 2 it sends
 * the user to the code-login page instead of logging in.
 */
package com.telvovio.libcommon.model.litepal;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class UserInfo extends LitePalSupport {

    private int loginType;              //1=帳密登录。 2=验证码登录。 3=三方登录
    private String loginPwd;
    private String code;
    /**
     * Because of the unique constraint, the table cannot hold two rows with the same loginName.
     */
    @Column(unique = true)
    private String loginName;
    private String realName;
    private String companyName = "";
    private String userType;
    /**
     * unlockTm starts at 0 and ssoType at 1, so a record saved without setting them stores these
     * values. During a third-party re-login, ssoType is passed unchanged to CommonLogin.ssoLogin.
     */
    private int unlockTm = 0;
    private int ssoType = 1;
    private String ssoName;
    private String extInfo;

    public int getLoginType() {
        return loginType;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public String getCode() {
        return code;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getRealName() {
        return realName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getUserType() {
        return userType;
    }

    public int getUnlockTm() {
        return unlockTm;
    }

    public int getSsoType() {
        return ssoType;
    }

    public String getSsoName() {
        return ssoName;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUnlockTm(int unlockTm) {
        this.unlockTm = unlockTm;
    }

    public void setSsoType(int ssoType) {
        this.ssoType = ssoType;
    }

    public void setSsoName(String ssoName) {
        this.ssoName = ssoName;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

}
