// Stand-in for the QQ/WeChat sign-in service's result (libtrlogin): platform, user and token.
package com.telvovio.libtrlogin.login;

import com.telvovio.libtrlogin.login.result.BaseToken;
import com.telvovio.libtrlogin.login.result.BaseUser;

public class LoginResult {

    private final int mPlatform;
    private final BaseUser mUserInfo;
    private final BaseToken mToken;

    public LoginResult(int platform, BaseUser userInfo, BaseToken token) {
        mPlatform = platform;
        mUserInfo = userInfo;
        mToken = token;
    }

    /** 1 QQ, 3 WeChat. */
    public int getPlatform() {
        return mPlatform;
    }

    public BaseUser getUserInfo() {
        return mUserInfo;
    }

    public BaseToken getToken() {
        return mToken;
    }
}
