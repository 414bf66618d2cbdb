/*
 * Holds a nested response model: SecureEntity extends BaseModel and carries one SxwResponse, which
 * groups a UserInfo, an SsoInfo and a list of IcafeInfo entries. Every nested type only stores
 * fields behind getters and setters, with no checks, so object fields stay null and int fields
 * stay 0 until set. The four nested classes are non-static inner classes, so each instance can
 * only be created through an enclosing SecureEntity instance.
 */
package com.evredex.shunxw.person.entity;

import com.telvovio.libcommon.model.BaseModel;

import java.util.List;

public class SecureEntity extends BaseModel {

    /**
     * Sole payload of the entity; null until setSxwRespone is called.
     */
    private SxwResponse sxwRespone;

    public SxwResponse getSxwRespone() {
        return sxwRespone;
    }

    public void setSxwRespone(SxwResponse sxwRespone) {
        this.sxwRespone = sxwRespone;
    }

    public class SxwResponse {

        private UserInfo userInfo;
        private SsoInfo ssoInfo;
        /**
         * May be null or empty; setIcafeInfo stores the given list reference as is, so the caller
         * and this object share one list.
         */
        private List<IcafeInfo> icafeInfo;

        public List<IcafeInfo> getIcafeInfo() {
            return icafeInfo;
        }

        public void setIcafeInfo(List<IcafeInfo> icafeInfo) {
            this.icafeInfo = icafeInfo;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public SsoInfo getSsoInfo() {
            return ssoInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public void setSsoInfo(SsoInfo ssoInfo) {
            this.ssoInfo = ssoInfo;
        }
    }


    public class UserInfo {
        private String userName;
        private String realName;
        private String companyName;

        /**
         * Plain ints that default to 0 when never set; the code gives no meaning to particular
         * values.
         */
        private int handPwd;
        private int permission;

        public String getUserName() {
            return userName;
        }

        public String getRealName() {
            return realName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public int getHandPwd() {
            return handPwd;
        }

        public int getPermission() {
            return permission;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setHandPwd(int handPwd) {
            this.handPwd = handPwd;
        }

        public void setPermission(int permission) {
            this.permission = permission;
        }
    }

    /**
     * Two int fields with plain accessors, each 0 until set.
     */
    public class SsoInfo {
        private int QQ;
        private int WX;

        public int getQQ() {
            return QQ;
        }

        public int getWX() {
            return WX;
        }

        public void setQQ(int QQ) {
            this.QQ = QQ;
        }

        public void setWX(int WX) {
            this.WX = WX;
        }
    }

    /**
     * Three string identifiers per entry, each null until set.
     */
    public class IcafeInfo {

        private String franchisee;
        private String id;
        private String enId;

        public String getFranchisee() {
            return franchisee;
        }

        public String getId() {
            return id;
        }

        public String getEnId() {
            return enId;
        }

        public void setFranchisee(String franchisee) {
            this.franchisee = franchisee;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setEnId(String enId) {
            this.enId = enId;
        }
    }

}
