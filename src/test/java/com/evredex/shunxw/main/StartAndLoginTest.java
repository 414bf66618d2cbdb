package com.evredex.shunxw.main;

import static com.evredex.shunxw.Host.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evredex.shunxw.main.login.LoginActivity;
import com.evredex.shunxw.main.main.MainActivity;
import com.telvovio.libcommon.model.litepal.UserInfo;
import com.telvovio.libcommon.utils.MD5Utils;
import com.telvovio.libcommon.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

/** The start with its advert, the password login, and logging in again. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    private static final String ADMIN = "13800000001";

    @Test
    public void firstStartShowsTheAdvertAndCountsDownToLogin() {
        Activity splash = launch();
        TextView skip = splash.findViewById(R.id.btn_countdown);
        waitUntil("the advert", () -> skip.getVisibility() == View.VISIBLE);
        assertEquals("5s  跳过", skip.getText().toString());
        advance(2000);
        assertEquals("3s  跳过", skip.getText().toString());
        assertNull(nextStarted());
        advance(3200);
        assertEquals(LoginActivity.class.getName(), screen(waitForStart("login")));
    }

    @Test
    public void startWithoutAdvertOpensLoginOnce() {
        server().state().advert = null;
        launch();
        assertEquals(LoginActivity.class.getName(), screen(waitForStart("login")));
        advance(2000);
        assertNull("a second login screen", nextStarted());
    }

    @Test
    public void passwordLoginStoresTheUserAndOpensTheMainScreen() {
        Intent main = loginAs(ADMIN, "admin123");
        assertEquals(MainActivity.class.getName(), screen(main));
        UserInfo user = LitePal.findFirst(UserInfo.class);
        assertEquals(ADMIN, user.getLoginName());
        assertEquals(1, user.getLoginType());
        assertEquals(MD5Utils.getMD5("admin123"), user.getLoginPwd());
        assertEquals(ADMIN, PreferenceUtil.getInstance().getString("username", ""));
    }

    @Test
    public void loginRefusesBadInputAndShowsTheServersAnswers() {
        Activity login = loginScreen();
        click(login, R.id.submit);
        assertEquals("请输入手机号", toast());
        type(login, R.id.et_phone_num, "1380000");
        click(login, R.id.submit);
        assertEquals("手机号码格式错误", toast());
        type(login, R.id.et_phone_num, ADMIN);
        click(login, R.id.submit);
        assertEquals("请输入密码", toast());

        type(login, R.id.et_phone_pwd, "wrong123");
        click(login, R.id.submit);
        waitUntil("the wrong-password answer", () -> !"请输入密码".equals(toast()));
        assertTrue(toast(), toast().contains("密码"));

        type(login, R.id.et_phone_num, "13812345678");
        click(login, R.id.submit);
        waitUntil("the unknown-user dialog", () -> {
            try {
                return dialogText().startsWith("用户不存在");
            } catch (AssertionError e) {
                return false;
            }
        });
        assertNull("no main screen", nextStarted());
    }

    @Test
    public void eyeShowsThePasswordAndClearButtonsEmptyTheFields() {
        Activity login = loginScreen();
        EditText pwd = login.findViewById(R.id.et_phone_pwd);
        View clear = login.findViewById(R.id.del);
        type(login, R.id.et_phone_pwd, "secret1");
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.iv_eye);
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.iv_eye);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.del);
        assertEquals("", pwd.getText().toString());

        type(login, R.id.et_phone_num, ADMIN);
        assertEquals(View.VISIBLE, login.findViewById(R.id.photo_del).getVisibility());
        click(login, R.id.photo_del);
        assertEquals("", ((EditText) login.findViewById(R.id.et_phone_num)).getText().toString());
    }

    @Test
    public void storedUserLogsInAgainAtTheStart() {
        loginAs(ADMIN, "admin123");
        String cookie = PreferenceUtil.getInstance().getString("cookie", "");
        restart();
        assertEquals(MainActivity.class.getName(), screen(waitForStart("the main screen")));
        assertNotEquals("a new session", cookie, PreferenceUtil.getInstance().getString("cookie", ""));
    }

    @Test
    public void expiredSessionLogsInAgainAndRepeatsTheCall() {
        loginAs(ADMIN, "admin123");
        server().expireSessions();
        // the start's gesture query gets -999: Api logs in with the stored user and asks again
        restart();
        assertEquals(MainActivity.class.getName(), screen(waitForStart("the main screen")));
    }

    @Test
    public void expiredSessionRepeatsEachOfTheCallsThatMetIt() {
        Activity main = mainScreen(ADMIN, "admin123");
        server().expireSessions();
        cafePage(main, "星云网咖");
        // the page's three calls meet -999 together: after the new login each is asked again
        waitUntil("each call again", () -> server().calls("wwBarBill") == 2
                && server().calls("queryWwBarInfo") == 2 && server().calls("queryServers") == 2);
    }

    @Test
    public void refusedReLoginOpensTheLoginScreenAndStops() {
        Activity main = mainScreen(ADMIN, "admin123");
        server().state().user(1).pwd = MD5Utils.getMD5("changed1").toLowerCase();
        server().expireSessions();
        cafePage(main, "星云网咖");
        waitUntil("the notice", () -> toasted("用户信息已过期,请重新登陆"));
        assertEquals(LoginActivity.class.getName(), screen(waitForStart("the login screen")));
        // each of the page's calls that met -999 logs in once; then no more follow
        settle(500);
        int logins = server().calls("login");
        settle(500);
        assertEquals("no more logins", logins, server().calls("login"));
    }

    /** The launcher again, with the advert skipped. */
    private static void restart() {
        Activity splash = launch();
        waitUntil("the advert", () -> splash.findViewById(R.id.btn_countdown).getVisibility() == View.VISIBLE);
        click(splash, R.id.btn_countdown);
    }
}
