package com.evredex.shunxw.main;

import static com.evredex.shunxw.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evredex.shunxw.main.main.MainActivity;
import com.evredex.shunxw.main.register.RegisterActivity;
import com.evredex.shunxw.main.resetpwd.ResetPwdActivity;
import com.telvovio.libcommon.model.litepal.UserInfo;
import com.telvovio.libcommon.utils.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.appserver.State;

/** Register with a phone number, the user agreement, and the forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private static final String NEW = "13612345678";
    private static final String ADMIN = "13800000001";

    @Test
    public void registerWithAPhoneNumberLogsInAndOpensTheMainScreen() {
        Activity login = loginScreen();
        click(login, R.id.tv_register);
        Intent asked = nextStarted();
        Activity reg = open(asked);
        type(reg, R.id.et_phone_num, NEW);
        sendCode(reg);
        assertEquals("验证码发送成功", toast());
        TextView left = reg.findViewById(R.id.time_left);
        advance(1000);
        assertEquals("59s", left.getText().toString());
        type(reg, R.id.et_code, server().lastSmsCode(NEW));
        type(reg, R.id.et_phone_pwd, "abc123");
        click(reg, R.id.submit);

        assertEquals(MainActivity.class.getName(), screen(waitForStart("the main screen")));
        assertEquals("注册成功", toast());
        assertEquals(MD5Utils.getMD5("abc123"), server().state().userByPhone(NEW).pwd);
        assertEquals(NEW, LitePal.findFirst(UserInfo.class).getLoginName());
        // the login screen under it closes on the register screen's result
        assertEquals(4, shadowOf(reg).getResultCode());
        shadowOf(login).receiveResult(asked, 4, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerChecksItsInputAndTheServersAnswers() {
        Activity login = loginScreen();
        click(login, R.id.tv_register);
        Activity reg = open(nextStarted());
        click(reg, R.id.send_code);
        assertEquals("请输入手机号码", toast());
        type(reg, R.id.et_phone_num, "1361234");
        click(reg, R.id.submit);
        assertEquals("手机号码格式错误", toast());
        type(reg, R.id.et_phone_num, NEW);
        type(reg, R.id.et_code, "12345");
        click(reg, R.id.submit);
        assertEquals("请输入6位验证码", toast());
        type(reg, R.id.et_code, "123456");
        for (String bad : new String[]{"abcdef", "123456", "ab12", "abc_123"}) {
            type(reg, R.id.et_phone_pwd, bad);
            click(reg, R.id.submit);
            assertEquals(bad, "6-16位密码, 包含数字和字母", toast());
        }
        type(reg, R.id.et_phone_pwd, "abc123");
        click(reg, R.id.submit);
        waitUntil("the wrong code's answer", () -> "验证码错误".equals(toast()));
        assertNull(server().state().userByPhone(NEW));

        // a phone that has an account: "账号已存在", and its button goes to the login screen
        type(reg, R.id.et_phone_num, ADMIN);
        click(reg, R.id.send_code);
        waitForDialog("账号已存在");
        assertEquals("账号已存在|请尝试登录或找回密码|取消|登录|", dialogText());
        assertNull("no code sent", server().lastSmsCode(ADMIN));
        tapDialog(R.id.tv_right);
        assertEquals(login.getClass().getName(), screen(nextStarted()));
        assertTrue(reg.isFinishing());
    }

    @Test
    public void codeSentToAPhoneLocksItsSendButtonFor60Seconds() {
        Activity login = loginScreen();
        click(login, R.id.tv_register);
        Activity reg = open(nextStarted());
        type(reg, R.id.et_phone_num, NEW);
        sendCode(reg);
        String code = server().lastSmsCode(NEW);
        // another register screen, the same phone: not again within 60 s; another phone may
        click(login, R.id.tv_register);
        Activity again = open(nextStarted());
        type(again, R.id.et_phone_num, NEW);
        click(again, R.id.send_code);
        assertEquals("请稍后重试", toast());
        assertEquals(code, server().lastSmsCode(NEW));
        type(again, R.id.et_phone_num, "13612345679");
        sendCode(again);
        // the count-down ends: the button is back
        advance(61_000);
        assertEquals(View.VISIBLE, again.findViewById(R.id.send_code).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.time_left).getVisibility());
    }

    @Test
    public void registerScreenOpensTheUserAgreement() {
        Activity login = loginScreen();
        click(login, R.id.tv_register);
        Activity reg = open(nextStarted());
        Spanned link = (Spanned) ((TextView) reg.findViewById(R.id.protocal)).getText();
        assertEquals(1, link.getSpans(link.toString().indexOf("《"), link.length(), ForegroundColorSpan.class).length);
        click(reg, R.id.protocal);
        Activity agreement = open(nextStarted());
        assertEquals("用户服务协议", ((TextView) agreement.findViewById(R.id.title_bar_middle)).getText().toString());
        agreement.onBackPressed();
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void forgottenPasswordIsSetAgainByCodeAndLogsIn() {
        Activity login = loginScreen();
        click(login, R.id.tv_forgot_pwd);
        Intent asked = nextStarted();
        Activity check = open(asked);
        type(check, R.id.et_phone_num, ADMIN);
        sendCode(check);
        type(check, R.id.et_code, server().lastSmsCode(ADMIN));
        click(check, R.id.submit);
        Intent resetAsked = waitForStart("the new password screen");
        assertEquals(ResetPwdActivity.class.getName(), screen(resetAsked));
        Activity reset = open(resetAsked);
        type(reset, R.id.et_phone_pwd, "new123");
        click(reset, R.id.submit);
        waitForDialog("密码修改成功");
        assertEquals("密码修改成功|请使用新密码登录|确定|", dialogText());
        assertEquals(MD5Utils.getMD5("new123"), server().state().userByPhone(ADMIN).pwd);
        tapDialog(R.id.tv_middle);

        // the results go back: code screen, then login with phone and password filled in
        shadowOf(check).receiveResult(resetAsked, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        assertTrue(check.isFinishing());
        shadowOf(login).receiveResult(asked, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        assertEquals(ADMIN, ((EditText) login.findViewById(R.id.et_phone_num)).getText().toString());
        assertEquals("new123", ((EditText) login.findViewById(R.id.et_phone_pwd)).getText().toString());
        click(login, R.id.submit);
        assertEquals(MainActivity.class.getName(), screen(waitForStart("the main screen")));
    }

    @Test
    public void forgottenPasswordChecksPhoneCodeAndNewPassword() {
        Activity login = loginScreen();
        click(login, R.id.tv_forgot_pwd);
        Activity check = open(nextStarted());
        click(check, R.id.send_code);
        assertEquals("请输入手机号", toast());
        type(check, R.id.et_phone_num, "12345678901");
        click(check, R.id.send_code);
        assertEquals("手机号格式不正确", toast());
        // a phone with no account: "用户不存在", its button opens register
        type(check, R.id.et_phone_num, NEW);
        click(check, R.id.send_code);
        waitForDialog("用户不存在");
        assertNull(server().lastSmsCode(NEW));
        tapDialog(R.id.tv_right);
        assertEquals(RegisterActivity.class.getName(), screen(nextStarted()));

        type(check, R.id.et_phone_num, ADMIN);
        sendCode(check);
        type(check, R.id.et_code, "12345");
        click(check, R.id.submit);
        assertEquals("请输入6位验证码", toast());
        String code = server().lastSmsCode(ADMIN);
        type(check, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(check, R.id.submit);
        waitUntil("the wrong code's answer", () -> "验证码错误".equals(toast()));
        assertNull(nextStarted());

        type(check, R.id.et_code, code);
        click(check, R.id.submit);
        Activity reset = open(waitForStart("the new password screen"));
        type(reset, R.id.et_phone_pwd, "abcdefg");
        click(reset, R.id.submit);
        assertEquals("6-16位密码, 包含数字和字母", toast());
        assertEquals(MD5Utils.getMD5("admin123"), server().state().userByPhone(ADMIN).pwd);
    }

    /** Taps send and waits for the count-down (hasPhone, then sendValidCode). */
    static void sendCode(Activity a) {
        click(a, R.id.send_code);
        View left = a.findViewById(R.id.time_left);
        waitUntil("the count-down", () -> left.getVisibility() == View.VISIBLE);
    }

    static void waitForDialog(String title) {
        waitUntil(title, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText().startsWith(title + "|"));
    }

    static void tapDialog(int id) {
        assertTrue(ShadowDialog.getLatestDialog().findViewById(id).performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
