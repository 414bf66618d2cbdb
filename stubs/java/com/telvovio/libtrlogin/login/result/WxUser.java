// Stand-in for a WeChat user profile (libtrlogin): the base profile plus unionid.
package com.telvovio.libtrlogin.login.result;

public class WxUser extends BaseUser {

    private final String mUnionid;

    public WxUser(String unionid, String nickname, String headImageUrlLarge, int sex) {
        super(nickname, headImageUrlLarge, sex);
        mUnionid = unionid;
    }

    public String getUnionid() {
        return mUnionid;
    }
}
