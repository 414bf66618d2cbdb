package com.evredex.shunxw.bar;

import static com.evredex.shunxw.Host.*;
import static com.evredex.shunxw.bar.CafeSteps.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evredex.shunxw.bar.entity.BarInfo;
import com.evredex.shunxw.bar.ui.barmodify.BarModifyActivity;
import com.evredex.shunxw.group.ui.groupallot.GroupAllotActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The café page with its tabs, opened from the list and from search, and its detail tab. */
@RunWith(RobolectricTestRunner.class)
public class BarPageTest {

    @Test
    public void cafePageOpensFromTheListAndFromSearchOnItsServers() {
        Activity main = mainScreen(ADMIN, ADMIN_PWD);
        Activity page = cafePage(main, "阿拉丁网吧");
        View tabs = page.findViewById(R.id.tab_layout);
        for (String t : new String[]{"服务器", "客户机", "路由器", "详情"}) assertNotNull(t, find(tabs, t));
        View servers = tab(page, 0);
        waitUntil("the servers", () -> find(servers, "IP：192.168.10.2") != null);

        // from search: the page gets the café's wwBarId, which its servers tab needs
        click(main, R.id.edit);
        Activity search = open(waitForStart("the search"));
        search(search, R.id.tv_auto_complete, "xingyun");
        RecyclerView found = search.findViewById(R.id.recycle_list);
        waitUntil("the cafés found", () -> found.getAdapter().getItemCount() == 1);
        tapRow(found, "星云网咖");
        Activity page2 = open(waitForStart("the café page"));
        View servers2 = tab(page2, 0);
        waitUntil("its servers", () -> find(servers2, "游戏更新服务器") != null);
        assertTrue(search.isFinishing());
    }

    @Test
    public void detailShowsTheCafeAndItsButtonsOpenEditAndAllot() {
        Activity page = cafePage(mainScreen(ADMIN, ADMIN_PWD), "星云网咖");
        View d = detail(page);
        assertEquals("星云网咖", text(d, R.id.bar_name));
        assertEquals("在线3天5小时", text(d, R.id.bar_status));
        assertEquals("所属2个分组", text(d, R.id.bar_group));
        assertEquals("李娜", text(d, R.id.bar_engineer));
        assertEquals("203.0.113.21", text(d, R.id.bar_ip));
        assertEquals("周杰 13511112222", text(d, R.id.bar_contact));
        assertEquals("杭州市西湖区文三路100号", text(d, R.id.bar_addr));
        waitUntil("the 网维 data", () -> text(d, R.id.bar_version).length() > 0);
        assertEquals("WW10001", text(d, R.id.bar_barID));
        assertEquals("正常", text(d, R.id.bar_VIP));

        d.findViewById(R.id.title_bar_right).performClick();
        Intent edit = waitForStart("the edit screen");
        assertEquals(BarModifyActivity.class.getName(), screen(edit));
        assertEquals("EB1001", edit.getStringExtra("barId"));
        assertEquals("星云网咖", ((BarInfo) edit.getSerializableExtra("barinfo")).getBarName());
        d.findViewById(R.id.bar_group).performClick();
        Intent groups = waitForStart("group allot");
        assertEquals(GroupAllotActivity.class.getName(), screen(groups));
        assertEquals(1, groups.getIntExtra("pageParam", 0));
        assertEquals("EB1001", groups.getStringExtra("barId"));
        d.findViewById(R.id.bar_engineer).performClick();
        assertEquals(2, waitForStart("technician allot").getIntExtra("pageParam", 0));
    }

    @Test
    public void technicianSeesNoTechniciansAndAMissingCafeIsToldOf() {
        Activity main = mainScreen("13800000002", "staff123");
        Activity gone = cafePage(main, "阿拉丁网吧");
        View d = detail(cafePage(main, "星云网咖"));
        TextView engineer = d.findViewById(R.id.bar_engineer);
        assertEquals("", engineer.getText().toString());
        assertNull(engineer.getCompoundDrawables()[2]);
        engineer.performClick();
        assertNull("a technician allots no technicians", nextStarted());

        // the café left the technician's list meanwhile: its detail tells the server's message
        server().state().bar("EB1002").technicians.clear();
        tab(gone, 3);
        waitUntil("the failure", () -> toasted("网吧不存在或无权管理"));
    }
}
