package com.evredex.shunxw.bar;

import static com.evredex.shunxw.Host.*;
import static com.evredex.shunxw.bar.CafeSteps.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.evredex.shunxw.bar.ui.barinfomain.BarInfoMainActivity;
import com.telvovio.libcommon.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search screen finding cafés (with its history) and groups; places: BarAddrTest. */
@RunWith(RobolectricTestRunner.class)
public class BarSearchTest {

    @Test
    public void cafeSearchFindsByNameOrPinyinAndKeepsAHistory() {
        Activity main = mainScreen(ADMIN, ADMIN_PWD);
        click(main, R.id.edit);
        Activity s = open(waitForStart("the search"));
        View root = s.getWindow().getDecorView();
        search(s, R.id.tv_auto_complete, "  ");
        assertEquals("没有找到相关网吧", text(root, R.id.empty_tips));
        assertEquals(View.GONE, s.findViewById(R.id.recycle_list).getVisibility());

        search(s, R.id.tv_auto_complete, "wangka");
        waitUntil("the cafés found", () -> rows(s, R.id.recycle_list) == 2);
        assertNotNull(find(root, "星云网咖"));
        assertNotNull(find(root, "猫头鹰网咖"));
        search(s, R.id.tv_auto_complete, "xyz");
        waitUntil("nothing found", () -> "没有找到XYZ相关的信息".equals(text(root, R.id.empty_tips)));
        click(s, R.id.del);
        assertEquals("", text(root, R.id.tv_auto_complete));
        assertEquals(0, rows(s, R.id.recycle_list));

        search(s, R.id.tv_auto_complete, "阿拉丁");
        waitUntil("the café found", () -> rows(s, R.id.recycle_list) == 1);
        tapRow(s.findViewById(R.id.recycle_list), "阿拉丁网吧");
        Intent page = waitForStart("the café page");
        assertEquals(BarInfoMainActivity.class.getName(), screen(page));
        assertEquals("EB1002", page.getStringExtra("enBarId"));
        waitUntil("the history", () -> PreferenceUtil.getInstance().getString("bar_history", "").contains("阿拉丁网吧"));

        // the next search offers it: a tap searches it again, its close icon removes it
        click(main, R.id.edit);
        Activity s2 = open(waitForStart("the search"));
        AutoCompleteTextView field = s2.findViewById(R.id.tv_auto_complete);
        field.performClick();
        ListAdapter history = field.getAdapter();
        assertEquals("阿拉丁网吧", history.getItem(0));
        ViewGroup parent = (ViewGroup) s2.getWindow().getDecorView();
        history.getView(0, null, parent).performClick();
        waitUntil("the café found", () -> rows(s2, R.id.recycle_list) == 1);
        assertEquals("阿拉丁网吧", field.getText().toString());
        history.getView(0, null, parent).findViewById(R.id.close).performClick();
        assertEquals(0, history.getCount());
        assertFalse(PreferenceUtil.getInstance().getString("bar_history", "").contains("阿拉丁网吧"));
    }

    @Test
    public void groupSearchFromGroupManagementOpensTheGroup() {
        Activity groups = openMenu(mainScreen(ADMIN, ADMIN_PWD), "分组管理");
        click(groups, R.id.edit);
        Activity s = open(waitForStart("the group search"));
        search(s, R.id.tv_auto_complete, "");
        assertEquals("暂无相关数据", text(s.getWindow().getDecorView(), R.id.empty_tips));
        search(s, R.id.tv_auto_complete, "杭州");
        waitUntil("the group found", () -> rows(s, R.id.recycle_list) == 1);
        tapRow(s.findViewById(R.id.recycle_list), "杭州区域");
        Intent edit = waitForStart("the group's edit screen");
        assertEquals(2, edit.getIntExtra("pageParam", 0));
        assertEquals("杭州区域", edit.getStringExtra("groupName"));
        assertEquals("EG1", edit.getStringExtra("groupId"));
        assertTrue(s.isFinishing());
        waitUntil("the history", () -> PreferenceUtil.getInstance().getString("group_history", "").contains("杭州区域"));
    }
}
