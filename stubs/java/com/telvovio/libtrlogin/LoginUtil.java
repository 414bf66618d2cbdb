// Stand-in for the QQ/WeChat sign-in service (libtrlogin): signs in as the identity named in system properties, else reports cancel.
package com.telvovio.libtrlogin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.telvovio.libtrlogin.login.LoginListener;
import com.telvovio.libtrlogin.login.LoginResult;
import com.telvovio.libtrlogin.login.result.BaseToken;
import com.telvovio.libtrlogin.login.result.QQToken;
import com.telvovio.libtrlogin.login.result.QQUser;
import com.telvovio.libtrlogin.login.result.WxUser;

/**
 * Settings, with p = qq (platform 1) or wx (platform 3):
 * libtrlogin.p.fail=true reports loginFailure;
 * else the identity libtrlogin.qq.openid / libtrlogin.wx.unionid (no default) signs in, with
 * libtrlogin.p.unionid (QQ), .nickname, .headimg (default "") and .sex (default 0);
 * with no identity set the user is taken to have backed out: loginCancel.
 * The listener is called on the main thread.
 */
public class LoginUtil {

    public static void login(Activity activity, int platform, LoginListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> answer(platform, listener));
    }

    private static void answer(int platform, LoginListener listener) {
        String p = platform == ShareManager.PLATFORM_QQ ? "qq" : platform == ShareManager.PLATFORM_WX ? "wx" : null;
        if (p == null) {
            listener.loginFailure(new IllegalArgumentException("unsupported platform " + platform));
            return;
        }
        if (Boolean.getBoolean("libtrlogin." + p + ".fail")) {
            listener.loginFailure(new Exception(p + " sign-in failed"));
            return;
        }
        String id = setting(p, p.equals("qq") ? "openid" : "unionid");
        if (id.isEmpty()) {
            listener.loginCancel();
            return;
        }
        String nickname = setting(p, "nickname");
        String head = setting(p, "headimg");
        int sex = Integer.parseInt(System.getProperty("libtrlogin." + p + ".sex", "0"));
        if (p.equals("qq"))
            listener.loginSuccess(new LoginResult(platform, new QQUser(id, setting(p, "unionid"), nickname, head, sex), new QQToken()));
        else
            listener.loginSuccess(new LoginResult(platform, new WxUser(id, nickname, head, sex), new BaseToken()));
    }

    private static String setting(String platform, String key) {
        return System.getProperty("libtrlogin." + platform + "." + key, "");
    }
}
