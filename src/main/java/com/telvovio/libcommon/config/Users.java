/*
 * Static, non-instantiable holder for the signed-in user's profile. isLogined checks the LitePal
 * database for any stored UserInfo row. The name, company, user type and sso fields live only in
 * static memory, start from their declared defaults and change only through plain setters.
 */
package com.telvovio.libcommon.config;

import com.telvovio.libcommon.model.litepal.UserInfo;

import org.litepal.LitePal;

/**
 * @note - 用户信息管理
 */

public class Users {


    /**
     * Throws even when called through reflection, so no instance can exist.
     */
    private Users(){
        throw new UnsupportedOperationException("u can't instantiate me...");
    }


    public static Boolean isLogined(){
        // True whenever at least one UserInfo row is stored, regardless of the static fields
        // below; they are neither read nor written here.
        UserInfo userInfo = LitePal.findFirst(UserInfo.class);
        if(userInfo == null){
            return false;
        }
        return true;
    }


    public static String getLoginName() {
        return loginName;
    }

    public static String getRealName() {
        return realName;
    }

    public static String getCompanyName() {
        return companyName;
    }

    public static void setCompanyName(String companyName) {
        Users.companyName = companyName;
    }

    public static String getUserType() {
        return userType;
    }

    public static int getSsoType() {
        return ssoType;
    }

    public static String getSsoName() {
        return ssoName;
    }

    public static void setLoginName(String loginName) {
        Users.loginName = loginName;
    }

    public static void setRealName(String realName) {
        Users.realName = realName;
    }

    public static void setUserType(String userType) {
        Users.userType = userType;
    }


    public static void setSsoType(int ssoType) {
        Users.ssoType = ssoType;
    }

    public static void setSsoName(String ssoName) {
        Users.ssoName = ssoName;
    }

    //登陆名
    private static String loginName = "";
    //真实姓名
    private static String realName = "";
    //公司名称
    private static String companyName = "";
    //用户类型
    private static String userType = "7";
    //第三方类型
    private static int ssoType = 2;
    //第三方名称
    private static String ssoName = "";



}
