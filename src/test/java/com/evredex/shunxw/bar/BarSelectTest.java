package com.evredex.shunxw.bar;

import static com.evredex.shunxw.Host.*;
import static com.evredex.shunxw.bar.CafeSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.telvovio.libcommon.model.DataSelectEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The select screen for groups, technicians and cafés: search, filter, all or some, confirm. */
@RunWith(RobolectricTestRunner.class)
public class BarSelectTest {

    /** From 阿拉丁网吧's detail, the group (row bar_group) or technician (bar_engineer) allot screen's 添加. */
    private static Activity select(int row) {
        detail(cafePage(mainScreen(ADMIN, ADMIN_PWD), "阿拉丁网吧")).findViewById(row).performClick();
        Activity allot = open(waitForStart("the allot screen"));
        waitUntil("its list", () -> rows(allot, com.evredex.shunxw.group.R.id.recycle_view) > 0);
        click(allot, R.id.title_bar_right);
        Activity s = open(waitForStart("the select screen"));
        waitUntil("the list", () -> rows(s, R.id.recycle_list) > 0);
        return s;
    }

    private static String shown(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void groupSelectSearchesSelectsAllOrSomeAndReturnsTheChange() {
        Activity s = select(R.id.bar_group);
        assertEquals("选择分组", shown(s, R.id.title_bar_middle));
        assertEquals(3, rows(s, R.id.recycle_list));
        assertEquals("确定(1)", shown(s, R.id.btn_confirm));
        click(s, R.id.btn_confirm);
        waitUntil("unchanged refused", () -> toasted("数据未变更"));
        assertFalse(s.isFinishing());

        search(s, R.id.edit, "无此分组");
        waitUntil("nothing found", () -> "暂无或未搜索到分组数据".equals(shown(s, R.id.empty_tips)));
        search(s, R.id.edit, " ");
        assertEquals(0, rows(s, R.id.recycle_list));
        search(s, R.id.edit, "重点");
        waitUntil("the group found", () -> rows(s, R.id.recycle_list) == 1);
        assertEquals(View.VISIBLE, s.findViewById(R.id.close).getVisibility());
        click(s, R.id.close);
        waitUntil("all groups", () -> rows(s, R.id.recycle_list) == 3);

        click(s, R.id.btn_select);
        assertEquals("确定(3)", shown(s, R.id.btn_confirm));
        assertEquals("取消", shown(s, R.id.btn_select));
        click(s, R.id.btn_select);
        assertEquals("确定(0)", shown(s, R.id.btn_confirm));
        click(s, R.id.btn_confirm);
        assertEquals("未选中任何数据", toast());
        tapRow(s.findViewById(R.id.recycle_list), "重点网吧");
        assertEquals("确定(1)", shown(s, R.id.btn_confirm));
        click(s, R.id.btn_confirm);
        waitUntil("the result", () -> s.isFinishing());
        assertEquals(5, shadowOf(s).getResultCode());
        List<DataSelectEntity> picked = (List<DataSelectEntity>) shadowOf(s).getResultIntent().getSerializableExtra("selectList");
        assertEquals(1, picked.size());
        assertEquals("EG2", picked.get(0).getEnItemId());
    }

    @Test
    public void technicianSelectListsWorkingMembers() {
        Activity s = select(R.id.bar_engineer);
        assertEquals("选择技术员", shown(s, R.id.title_bar_middle));
        assertNotNull(find(s.getWindow().getDecorView(), "李娜"));
        assertEquals("取消", shown(s, R.id.btn_select));
        search(s, R.id.edit, "王强");
        waitUntil("a member who left is none", () -> "暂无或未搜索到技术员数据".equals(shown(s, R.id.empty_tips)));
    }
}
