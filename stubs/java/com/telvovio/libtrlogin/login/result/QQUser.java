// Stand-in for a QQ user profile (libtrlogin): the base profile plus openid and unionid.
package com.telvovio.libtrlogin.login.result;

public class QQUser extends BaseUser {

    private final String mOpenId;
    private final String mUnionid;

    public QQUser(String openId, String unionid, String nickname, String headImageUrlLarge, int sex) {
        super(nickname, headImageUrlLarge, sex);
        mOpenId = openId;
        mUnionid = unionid;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public String getUnionid() {
        return mUnionid;
    }
}
