// Stand-in for the sign-in service's access token (libtrlogin): only the type; the stand-in issues no token.
package com.telvovio.libtrlogin.login.result;

public class BaseToken {
}
