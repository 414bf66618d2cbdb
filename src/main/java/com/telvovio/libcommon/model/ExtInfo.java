package com.telvovio.libcommon.model;

/**
 * Profile of a QQ/WeChat account, sent as JSON in the "extInfo" of ssoLogin and ssoBind.
 */
public class ExtInfo {

    private String nickname;
    private String headimgurl;
    private String sex;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
