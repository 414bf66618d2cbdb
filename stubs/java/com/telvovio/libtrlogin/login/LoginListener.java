// Stand-in for the QQ/WeChat sign-in service's callback (libtrlogin), called on the main thread.
package com.telvovio.libtrlogin.login;

public interface LoginListener {
    void loginSuccess(LoginResult result);

    void loginFailure(Exception e);

    void loginCancel();
}
