// Stand-in for the QQ access token (libtrlogin): only the type.
package com.telvovio.libtrlogin.login.result;

public class QQToken extends BaseToken {
}
