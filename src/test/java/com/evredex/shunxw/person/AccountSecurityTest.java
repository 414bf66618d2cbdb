package com.evredex.shunxw.person;

import static com.evredex.shunxw.Host.*;
import static com.evredex.shunxw.person.Account.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evredex.shunxw.person.ui.bindnewphone.BindNewPhoneActivity;
import com.evredex.shunxw.person.ui.countsecure.CountSecureAdapter;
import com.evredex.shunxw.person.ui.modifypwd.ModifyPwdActivity;
import com.telvovio.libcommon.model.litepal.UserInfo;
import com.telvovio.libcommon.utils.MD5Utils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import standin.appserver.State;

/** Account security, password and phone change, QQ/WeChat binding, franchisees, name and company. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

    private static final int DIALOG_RIGHT = com.telvovio.libcommon.R.id.tv_right;

    @After
    public void signInSettings() {
        System.clearProperty("libtrlogin.qq.openid");
        System.clearProperty("libtrlogin.qq.unionid");
        System.clearProperty("libtrlogin.wx.unionid");
    }

    private static State.User admin() {
        return server().state().user(1);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void securityShowsTheAccountsRowsAndFranchisees() {
        Activity sec = security(main());
        assertEquals(ADMIN, right(sec, R.id.mobile));
        assertEquals("未设置", right(sec, R.id.gesture));
        assertEquals("已绑定", right(sec, R.id.qq));
        assertEquals("已绑定", right(sec, R.id.wx));
        RecyclerView list = sec.findViewById(R.id.recycle_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("jms_hz01", text(sec, R.id.agent_name));
    }

    @Test
    public void changePasswordByACodeToTheStoredPhone() {
        Activity auth = tapOpen(security(main()), R.id.pwd, "the code check");
        assertEquals("138****0001", text(auth, R.id.tv_phone));
        click(auth, R.id.send_code);
        waitToast("验证码发送成功");
        type(auth, R.id.et_code, server().lastSmsCode(ADMIN));
        Activity pwd = tapOpen(auth, R.id.submit, "the new password");
        assertEquals(ModifyPwdActivity.class, pwd.getClass());
        type(pwd, R.id.et_phone_pwd, "newpass99");
        click(pwd, R.id.submit);
        waitDialog("操作成功");
        dialogButton(com.telvovio.libcommon.R.id.tv_middle);
        assertTrue(pwd.isFinishing());
        assertEquals(MD5Utils.getMD5("newpass99"), admin().pwd);
        // the stored user logs in again with the new password
        assertEquals(MD5Utils.getMD5("newpass99"), LitePal.findFirst(UserInfo.class).getLoginPwd());
    }

    @Test
    public void passwordChangeRefusesBadCodesAndPasswords() {
        Activity auth = tapOpen(security(main()), R.id.pwd, "the code check");
        click(auth, R.id.submit);
        assertEquals("请输入验证码", toast());
        type(auth, R.id.et_code, "12345");
        click(auth, R.id.submit);
        assertEquals("验证码格式不正确", toast());
        type(auth, R.id.et_code, "000000");
        click(auth, R.id.submit);
        waitToast("验证码错误");
        assertNull(nextStarted());

        Activity pwd = open(new android.content.Intent(auth, ModifyPwdActivity.class));
        click(pwd, R.id.submit);
        assertEquals("请输入密码", toast());
        type(pwd, R.id.et_phone_pwd, "12345678");
        click(pwd, R.id.submit);
        assertEquals("6-16位, 包含数字和字母", toast());
        assertEquals(MD5Utils.getMD5(PWD), admin().pwd);
    }

    @Test
    public void changePhoneByCodesToTheOldAndTheNewPhone() {
        Activity main = main();
        Activity sec = security(main);
        Activity auth = tapOpen(sec, R.id.mobile, "the old phone check");
        click(auth, R.id.send_code);
        waitToast("验证码发送成功");
        type(auth, R.id.et_code, server().lastSmsCode(ADMIN));
        Activity bind = tapOpen(auth, R.id.submit, "the new phone");
        assertEquals(BindNewPhoneActivity.class, bind.getClass());
        type(bind, R.id.et_phone_num, "13811112222");
        click(bind, R.id.send_code);
        waitUntil("the code to the new phone", () -> server().lastSmsCode("13811112222") != null);
        type(bind, R.id.et_code, server().lastSmsCode("13811112222"));
        click(bind, R.id.submit);
        waitUntil("the new phone saved", bind::isFinishing);

        assertEquals("13811112222", admin().loginName);
        assertEquals("13811112222", right(sec, R.id.mobile));
        assertEquals("13811112222", text(main, com.evredex.shunxw.main.R.id.phone));
        assertEquals("13811112222", LitePal.findFirst(UserInfo.class).getLoginName());
    }

    @Test
    public void newPhoneRefusesBadInputAndTakenNumbers() {
        Activity bind = open(new android.content.Intent(security(main()), BindNewPhoneActivity.class));
        click(bind, R.id.send_code);
        assertEquals("请输入手机号码", toast());
        type(bind, R.id.et_phone_num, "1381111");
        click(bind, R.id.send_code);
        assertEquals("手机号码格式错误", toast());
        type(bind, R.id.et_phone_num, "13800000002");
        click(bind, R.id.send_code);
        waitToast("发送失败");
        type(bind, R.id.et_phone_num, "13811112222");
        type(bind, R.id.et_code, "1234");
        click(bind, R.id.submit);
        assertEquals("验证码格式不正确", toast());
        type(bind, R.id.et_code, "123456");
        click(bind, R.id.submit);
        waitToast("验证码错误");
        assertEquals(ADMIN, admin().loginName);
    }

    @Test
    public void unbindAndBindQqThroughTheSignInStandIn() {
        Activity sec = security(main());
        click(sec, R.id.qq);
        assertTrue(dialogText().contains("是否要解除账号与QQ的绑定"));
        dialogButton(DIALOG_RIGHT);
        waitToast("解绑成功");
        assertEquals("未绑定", right(sec, R.id.qq));
        assertNull(admin().qq);

        System.setProperty("libtrlogin.qq.openid", "QQ-OPENID-NEW");
        System.setProperty("libtrlogin.qq.unionid", "QQ-UNIONID-NEW");
        click(sec, R.id.qq);
        waitToast("绑定成功");
        assertEquals("已绑定", right(sec, R.id.qq));
        // the identity QQ login sends (its openid)
        assertEquals("QQ-OPENID-NEW", admin().qq);
    }

    @Test
    public void bindingIsCancelledOrRefused() {
        Activity sec = security(main());
        click(sec, R.id.wx);
        dialogButton(DIALOG_RIGHT);
        waitToast("解绑成功");
        click(sec, R.id.wx);
        waitToast("登录取消");
        System.setProperty("libtrlogin.wx.unionid", "WX-OTHER");
        server().state().userByPhone("13800000002").wx = "WX-OTHER";
        click(sec, R.id.wx);
        waitToast("绑定失败");
        assertEquals("未绑定", right(sec, R.id.wx));
        assertNull(admin().wx);
    }

    @Test
    public void franchiseesAreAddedChangedAndRemoved() {
        Activity sec = security(main());
        Activity add = tapOpen(sec, R.id.add_agent, "the franchisee form");
        type(add, R.id.et_name, "jms_nb02");
        type(add, R.id.et_pwd, "jms456");
        click(add, R.id.submit);
        waitToast("绑定成功");
        SwipeMenuRecyclerView list = sec.findViewById(R.id.recycle_list);
        waitUntil("two franchisees", () -> list.getAdapter().getItemCount() == 2);

        list.getChildAt(1).findViewById(R.id.item_layout).performClick();
        Activity edit = open(waitForStart("the franchisee"));
        assertEquals("jms_nb02", text(edit, R.id.et_name));
        assertFalse(edit.findViewById(R.id.et_name).isFocusable());
        type(edit, R.id.et_pwd, "jms789");
        CountSecureAdapter rows = (CountSecureAdapter) list.getOriginAdapter();
        Object shown = rows.getItem(0);
        click(edit, R.id.submit);
        waitToast("修改成功");
        assertEquals("jms789", server().state().agents.get(1).password);
        // the change makes the screen ask for the list again: swipe once it has the new rows
        waitUntil("the list again", () -> rows.getItem(0) != shown);

        swipeLeft(list, 0);
        android.view.ViewGroup menu = list.getChildAt(0).findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right);
        menu.getChildAt(0).performClick();
        waitUntil("one franchisee", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("[2]", admin().agents.toString());
    }

    @Test
    public void franchiseeFormRefusesEmptyAndWrongInput() {
        Activity add = tapOpen(security(main()), R.id.add_agent, "the franchisee form");
        click(add, R.id.submit);
        assertEquals("请输入加盟商账号", toast());
        type(add, R.id.et_name, "jms_nb02");
        click(add, R.id.submit);
        assertEquals("请输入密码", toast());
        type(add, R.id.et_pwd, "wrong");
        click(add, R.id.submit);
        waitToast("加盟商账号或密码错误");
        assertEquals("[1]", admin().agents.toString());
    }

    @Test
    public void nameAndCompanyAreEditedFromTheDrawerHeader() {
        Activity main = main();
        Activity edit = tapOpen(main, com.evredex.shunxw.main.R.id.person_info, "the profile");
        assertEquals("张伟", text(edit, R.id.et_name));
        assertEquals("星河科技", text(edit, R.id.et_company));
        type(edit, R.id.et_name, "张伟强");
        type(edit, R.id.et_company, "星河网络");
        click(edit, R.id.submit);
        waitToast("修改成功");
        assertEquals("张伟强", text(main, com.evredex.shunxw.main.R.id.real_name));
        assertEquals("星河网络  管理员", text(main, com.evredex.shunxw.main.R.id.company_name));
        assertEquals("星河网络", admin().companyName);
        UserInfo stored = LitePal.findFirst(UserInfo.class);
        assertEquals("张伟强", stored.getRealName());
        assertEquals("星河网络", stored.getCompanyName());
    }

    @Test
    public void profileRefusesEmptyOrUnchangedInput() {
        Activity edit = tapOpen(main(), com.evredex.shunxw.main.R.id.person_info, "the profile");
        click(edit, R.id.submit);
        assertEquals("信息未变更", toast());
        type(edit, R.id.et_company, "");
        click(edit, R.id.submit);
        assertEquals("请输入公司名称", toast());
        type(edit, R.id.et_name, " ");
        click(edit, R.id.submit);
        assertEquals("请输入用户名", toast());
    }

    @Test
    public void staffEditOnlyTheirName() {
        Activity own = tapOpen(mainScreen("13800000002", "staff123"), com.evredex.shunxw.main.R.id.person_info, "the staff profile");
        assertEquals(View.GONE, own.findViewById(R.id.comp_layout).getVisibility());
        click(own, R.id.submit);
        assertEquals("用户名未变更", toast());
    }
}
