package com.evredex.shunxw.main;

import static com.evredex.shunxw.Host.*;
import static com.evredex.shunxw.main.SignUpTest.sendCode;
import static com.evredex.shunxw.main.SignUpTest.tapDialog;
import static com.evredex.shunxw.main.SignUpTest.waitForDialog;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evredex.shunxw.main.H5.CommonH5Activity;
import com.evredex.shunxw.main.login.LoginActivity;
import com.evredex.shunxw.main.logincode.LoginCodeActivity;
import com.evredex.shunxw.main.main.MainActivity;
import com.evredex.shunxw.main.register.RegisterActivity;
import com.telvovio.libcommon.config.Users;
import com.telvovio.libcommon.model.litepal.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Identity check and SMS-code login, the advert's page, QQ/WeChat, guide and welcome. */
@RunWith(RobolectricTestRunner.class)
public class OtherWaysInTest {

    /** password login only from its own device: elsewhere login answers 0 (identity check) */
    private static final String OTHER = "13900000001";

    @After
    public void signOutOfQqAndWeChat() {
        for (String p : new String[]{"qq.openid", "qq.fail", "wx.unionid", "wx.nickname", "wx.fail"}) {
            System.clearProperty("libtrlogin." + p);
        }
    }

    @Test
    public void identityCheckThenCodeLoginWhenTheSessionExpires() {
        Activity login = loginScreen();
        type(login, R.id.et_phone_num, OTHER);
        type(login, R.id.et_phone_pwd, "admin456");
        click(login, R.id.submit);
        Activity check = open(waitForStart("the identity check"));
        assertEquals("身份验证", title(check));
        EditText phone = check.findViewById(R.id.et_phone_num);
        assertEquals("139****0001", phone.getText().toString());
        assertFalse(phone.isEnabled());
        // the code is sent at once
        waitUntil("the count-down", () -> check.findViewById(R.id.time_left).getVisibility() == View.VISIBLE);
        String code = server().lastSmsCode(OTHER);
        type(check, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(check, R.id.submit);
        waitUntil("the wrong code's answer", () -> "验证码错误".equals(toast()));
        type(check, R.id.et_code, code);
        click(check, R.id.submit);
        assertEquals(MainActivity.class.getName(), screen(waitForStart("the main screen")));
        assertEquals(3, shadowOf(check).getResultCode());
        UserInfo user = LitePal.findFirst(UserInfo.class);
        assertEquals(OTHER, user.getLoginName());
        assertEquals(2, user.getLoginType());

        // later the session expires: Api asks for a code login
        server().expireSessions();
        Activity splash = launch();
        waitUntil("the advert", () -> splash.findViewById(R.id.btn_countdown).getVisibility() == View.VISIBLE);
        click(splash, R.id.btn_countdown);
        Intent asked = waitForStart("the code login");
        assertEquals(LoginCodeActivity.class.getName(), screen(asked));
        Activity codeLogin = open(asked);
        assertEquals("验证码登录", title(codeLogin));
        assertEquals("登录", ((TextView) codeLogin.findViewById(R.id.submit)).getText().toString());
        type(codeLogin, R.id.et_phone_num, OTHER);
        sendCode(codeLogin);
        type(codeLogin, R.id.et_code, server().lastSmsCode(OTHER));
        click(codeLogin, R.id.submit);
        assertEquals(MainActivity.class.getName(), screen(waitForStart("the main screen")));
        assertEquals(2, LitePal.findFirst(UserInfo.class).getLoginType());
    }

    @Test
    public void advertOpensItsPageAndBackGoesToLoginOrMain() {
        Users.setLoginName(""); // a new process: nobody has reached the main screen yet
        CommonH5Activity page = advertPage();
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.frame_webview)).getChildAt(0);
        assertEquals(server().address() + "/shunXW/static/advert.html", shadowOf(web).getLastLoadedUrl());
        page.onBackPressed();
        assertEquals(LoginActivity.class.getName(), screen(nextStarted()));
        assertTrue(page.isFinishing());

        open(loginAs("13800000001", "admin123"));
        page = advertPage();
        page.onBackPressed();
        assertEquals(MainActivity.class.getName(), screen(nextStarted()));
    }

    @Test
    public void qqLogsInAnIdentityAlreadyBoundAndToastsCancelAndFailure() {
        Activity login = loginScreen();
        click(login, R.id.iv_qq_login);
        assertEquals("登录取消", toast());
        System.setProperty("libtrlogin.qq.fail", "true");
        click(login, R.id.iv_qq_login);
        assertEquals("登录失败", toast());
        System.clearProperty("libtrlogin.qq.fail");

        System.setProperty("libtrlogin.qq.openid", "QQ-OPENID-ZHANGWEI");
        click(login, R.id.iv_qq_login);
        assertEquals(MainActivity.class.getName(), screen(waitForStart("the main screen")));
        assertEquals("登录成功", toast());
        UserInfo user = LitePal.findFirst(UserInfo.class);
        assertEquals("13800000001", user.getLoginName());
        assertEquals(3, user.getLoginType());
        assertEquals("QQ-OPENID-ZHANGWEI", user.getCode());
    }

    @Test
    public void newWeChatIdentityRegistersAPhoneAndLogsIn() {
        System.setProperty("libtrlogin.wx.unionid", "WX-UNIONID-NEW");
        System.setProperty("libtrlogin.wx.nickname", "小王");
        Activity login = loginScreen();
        click(login, R.id.iv_wx_login);
        waitForDialog("账号注册");
        tapDialog(R.id.tv_right);
        Activity reg = open(nextStarted());
        type(reg, R.id.et_phone_num, "13612345678");
        sendCode(reg);
        type(reg, R.id.et_code, server().lastSmsCode("13612345678"));
        type(reg, R.id.et_phone_pwd, "abc123");
        click(reg, R.id.submit);
        assertEquals(MainActivity.class.getName(), screen(waitForStart("the main screen")));
        assertEquals("WX-UNIONID-NEW", server().state().userByPhone("13612345678").wx);
        assertEquals("小王", server().state().userByPhone("13612345678").realName);
        assertEquals(3, LitePal.findFirst(UserInfo.class).getLoginType());
    }

    @Test
    public void guideLeadsToWelcomeWhoseButtonsWork() {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertNotNull(find(guide.getWindow().getDecorView(), "City Guide"));
        for (int i = 0; i < 2; i++) find(guide.getWindow().getDecorView(), "下一页").performClick();
        find(guide.getWindow().getDecorView(), "Finish").performClick();
        Activity welcome = open(nextStarted());
        assertTrue(guide.isFinishing());

        click(welcome, R.id.tv_phone_login);
        assertEquals(LoginActivity.class.getName(), screen(nextStarted()));
        click(welcome, R.id.iv_qq_login);
        assertEquals("登录取消", toast());
        System.setProperty("libtrlogin.wx.unionid", "WX-UNIONID-NEW");
        System.setProperty("libtrlogin.wx.nickname", "小王");
        click(welcome, R.id.btn_wx_login);
        assertEquals("小王", toast());

        click(welcome, R.id.tv_register);
        Activity reg = open(nextStarted());
        assertEquals(RegisterActivity.class, reg.getClass());
        type(reg, R.id.et_phone_num, "13612345678");
        type(reg, R.id.et_code, "123456");
        type(reg, R.id.et_phone_pwd, "abc123");
        click(reg, R.id.submit);
        waitUntil("the wrong code's answer", () -> "验证码错误".equals(toast()));
    }

    /** From the launcher: taps the advert and opens its page. */
    private static CommonH5Activity advertPage() {
        Activity splash = launch();
        waitUntil("the advert", () -> splash.findViewById(R.id.btn_countdown).getVisibility() == View.VISIBLE);
        click(splash, R.id.splash_bg);
        assertTrue(splash.isFinishing());
        return open(nextStarted());
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.title_bar_middle)).getText().toString();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
