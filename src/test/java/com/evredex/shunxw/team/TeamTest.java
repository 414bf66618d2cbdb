package com.evredex.shunxw.team;

import static com.evredex.shunxw.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evredex.shunxw.bar.ui.barallot.BarAllotActivity;
import com.evredex.shunxw.main.login.LoginActivity;
import com.evredex.shunxw.team.ui.teamenjoy.TeamEnjoyActivity;
import com.evredex.shunxw.team.ui.teammanage.TeamManageActivity;
import com.evredex.shunxw.team.ui.teamwarning.TeamWarningActivity;
import com.telvovio.libcommon.model.litepal.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import standin.appserver.State;

/** Joining and leaving a team, and the admin's staff management. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    @Test
    public void joinATeamByItsAdminsPhone() {
        Activity enjoy = joinScreen();
        type(enjoy, R.id.et_phone, "13900000001");
        click(enjoy, R.id.submit);
        Intent req = waitForStart("the warning");
        assertEquals(TeamWarningActivity.class.getName(), screen(req));
        assertTrue(enjoy.isFinishing());
        Activity warn = open(req);
        assertEquals("远航网络", text(warn, R.id.tv_compName));
        assertEquals("管理员：陈刚", text(warn, R.id.tv_adminName));

        click(warn, R.id.submit);
        assertFalse("not ticked: nothing is sent", warn.isFinishing());
        click(warn, R.id.tv_check);
        click(warn, R.id.submit);
        waitUntil("the application", warn::isFinishing);
        assertEquals("已提交申请", toast());
        assertEquals(5, server().state().user(4).applyTo);
    }

    @Test
    public void joinRefusesBadPhonesAndTheServersRefusal() {
        Activity enjoy = joinScreen();
        click(enjoy, R.id.submit);
        assertEquals("请输入手机号", toast());
        type(enjoy, R.id.et_phone, "1390000");
        click(enjoy, R.id.submit);
        assertEquals("手机号格式不正确", toast());
        // no such admin: the screen stays, its message left out
        type(enjoy, R.id.et_phone, "13812345678");
        click(enjoy, R.id.submit);
        waitUntil("the answer", () -> "".equals(toast()));
        assertNull(nextStarted());

        // already applied to this team
        type(enjoy, R.id.et_phone, "13800000001");
        click(enjoy, R.id.submit);
        Activity warn = open(waitForStart("the warning"));
        click(warn, R.id.tv_check);
        click(warn, R.id.submit);
        waitUntil("the refusal", () -> "已提交过申请，请等待审核".equals(toast()));
        assertFalse(warn.isFinishing());
    }

    @Test
    public void leaveTheTeamThenLogOut() {
        Activity main = mainScreen("13800000002", "staff123");
        menu(main, "退出团队");
        Intent req = nextStarted();
        Activity warn = open(req);
        waitUntil("the team", () -> "星河科技".equals(text(warn, R.id.tv_compName)));
        assertEquals("管理员：张伟", text(warn, R.id.tv_adminName));
        click(warn, R.id.tv_check);
        click(warn, R.id.submit);
        waitUntil("the exit", () -> dialogText().startsWith("已退出团队"));
        assertEquals(0, server().state().user(2).teamOwner);

        tapInDialog("确定");
        assertTrue(warn.isFinishing());
        shadowOf(main).receiveResult(req, shadowOf(warn).getResultCode(), shadowOf(warn).getResultIntent());
        advance(100);
        assertEquals(LoginActivity.class.getName(), screen(waitForStart("the login screen")));
        assertNull("the stored user is gone", LitePal.findFirst(UserInfo.class));
    }

    @Test
    public void staffManagementAllowsOrRefusesApplications() {
        server().state().user(5).applyTo = 1;
        Activity staff = staffScreen();
        RecyclerView apply = staff.findViewById(R.id.recycle_apply);
        assertNotNull(find(apply, "13800000004"));

        tap(apply, "陈刚");
        tapInDialog("拒绝申请");
        waitUntil("the refusal", () -> find(apply, "陈刚") == null);
        assertEquals(0, server().state().user(5).applyTo);

        tap(apply, "赵敏");
        tapInDialog("允许申请");
        waitUntil("the answer", () -> dialogText().contains("赵敏 已经成功加入您的团队"));
        assertEquals(1, server().state().user(4).teamOwner);
        tapInDialog("分配网吧");
        Intent allot = nextStarted();
        assertEquals(BarAllotActivity.class.getName(), screen(allot));
        assertEquals("4", allot.getStringExtra("userId"));
        advance(500);
        waitUntil("the lists again", () -> "暂无申请记录".equals(text(staff, R.id.tip_apply)));
        assertNotNull(find(staff.findViewById(R.id.recycle_team), "赵敏"));
    }

    @Test
    public void staffManagementShowsMovesOutAndDeletesMembers() {
        Activity staff = staffScreen();
        RecyclerView team = staff.findViewById(R.id.recycle_team);
        assertNotNull(find(team, "2家网吧"));
        assertNotNull(find(team, "已离职"));

        tap(team, "李娜");
        tapInDialog("查看分配的网吧");
        Activity cafes = open(nextStarted());
        assertEquals(BarAllotActivity.class, cafes.getClass());
        RecyclerView bars = cafes.findViewById(com.evredex.shunxw.bar.R.id.recycle_bar);
        waitUntil("her cafés", () -> find(bars, "阿拉丁网吧") != null);

        tap(team, "李娜");
        tapInDialog("移出团队");
        int loads = server().calls("myTeam");
        tapInDialog("继续");
        waitUntil("the answer", () -> dialogText().contains("李娜 已设置为离职状态"));
        tapInDialog("关闭");
        assertEquals(2, server().state().user(2).status);
        // the screen asks for its lists at once and again 500 ms later: tap on once both are answered
        advance(500);
        waitUntil("the lists again", () -> server().calls("myTeam") == loads + 2);

        tap(team, "王强");
        assertTrue(dialogText(), dialogText().startsWith("员工已离职"));
        tapInDialog("删除");
        waitUntil("the delete", () -> find(team, "王强") == null);
        assertEquals(0, server().state().user(3).teamOwner);
    }

    @Test
    public void staffManagementShowsTheServersRefusal() {
        Activity staff = staffScreen();
        server().state().user(4).applyTo = 0;
        tap(staff.findViewById(R.id.recycle_apply), "赵敏");
        tapInDialog("允许申请");
        waitUntil("the refusal", () -> "申请不存在".equals(toast()));
        assertEquals(0, server().state().user(4).teamOwner);
    }

    /** 13800000004 (an admin without staff) opens 加入团队. */
    private static Activity joinScreen() {
        Activity main = open(loginAs("13800000004", "apply123"));
        menu(main, "加入团队");
        Intent req = nextStarted();
        assertEquals(TeamEnjoyActivity.class.getName(), screen(req));
        return open(req);
    }

    private static Activity staffScreen() {
        Activity main = mainScreen("13800000001", "admin123");
        menu(main, "员工管理");
        Intent req = nextStarted();
        assertEquals(TeamManageActivity.class.getName(), screen(req));
        Activity staff = open(req);
        RecyclerView team = staff.findViewById(R.id.recycle_team);
        waitUntil("the team", () -> team.getChildCount() > 0);
        return staff;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
