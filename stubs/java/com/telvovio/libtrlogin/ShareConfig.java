// Stand-in for the QQ/WeChat sign-in and share service's settings (libtrlogin): keeps the app ids; no SDK uses them.
package com.telvovio.libtrlogin;

public class ShareConfig {

    String qqId;
    String weiboId;
    String wxId;
    String weiboRedirectUrl;
    String wxSecret;

    public static ShareConfig instance() {
        return new ShareConfig();
    }

    public ShareConfig qqId(String id) {
        qqId = id;
        return this;
    }

    public ShareConfig weiboId(String id) {
        weiboId = id;
        return this;
    }

    public ShareConfig wxId(String id) {
        wxId = id;
        return this;
    }

    public ShareConfig weiboRedirectUrl(String url) {
        weiboRedirectUrl = url;
        return this;
    }

    public ShareConfig wxSecret(String secret) {
        wxSecret = secret;
        return this;
    }
}
