// Stand-in for the QQ/WeChat sign-in and share service's settings (libtrlogin): takes the app ids; with no SDK behind it, nothing reads them.
package com.telvovio.libtrlogin;

public class ShareConfig {

    public static ShareConfig instance() {
        return new ShareConfig();
    }

    public ShareConfig qqId(String id) {
        return this;
    }

    public ShareConfig weiboId(String id) {
        return this;
    }

    public ShareConfig wxId(String id) {
        return this;
    }

    public ShareConfig weiboRedirectUrl(String url) {
        return this;
    }

    public ShareConfig wxSecret(String secret) {
        return this;
    }
}
