// Stand-in for the sign-in service's user profile (libtrlogin): nickname, large head image URL and sex.
package com.telvovio.libtrlogin.login.result;

public class BaseUser {

    private final String mNickname;
    private final String mHeadImageUrlLarge;
    private final int mSex;

    BaseUser(String nickname, String headImageUrlLarge, int sex) {
        mNickname = nickname;
        mHeadImageUrlLarge = headImageUrlLarge;
        mSex = sex;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getHeadImageUrlLarge() {
        return mHeadImageUrlLarge;
    }

    /** 0 unknown, 1 male, 2 female. */
    public int getSex() {
        return mSex;
    }
}
