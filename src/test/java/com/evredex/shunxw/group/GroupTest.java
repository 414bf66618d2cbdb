package com.evredex.shunxw.group;

import static com.evredex.shunxw.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evredex.shunxw.bar.ui.barsearch.BarsearchActivity;
import com.evredex.shunxw.group.ui.groupallot.GroupAllotActivity;
import com.evredex.shunxw.group.ui.groupedit.GroupEditActivity;
import com.evredex.shunxw.group.ui.groupmanage.GroupManageActivity;
import com.telvovio.libcommon.widgets.refresh.SwipeToLoadLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.appserver.State;

/** The group list, a new or edited group, deleting a group, and allotting a café from its detail. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    private static final int TITLE_LEFT = com.telvovio.libcommon.R.id.title_bar_left;
    private static final int TITLE_RIGHT = com.telvovio.libcommon.R.id.title_bar_right;

    @Test
    public void groupListShowsTheGroupsPagedAndSearchOpensTheSearch() {
        State st = server().state();
        for (int i = 0; i < 15; i++) {
            State.Group g = new State.Group();
            g.id = 10 + i;
            g.enGroupId = "EG" + g.id;
            g.ownerId = 1;
            g.groupName = "分组" + i;
            st.groups.add(g);
        }
        Activity groups = groupList();
        RecyclerView list = groups.findViewById(R.id.swipe_target);
        assertEquals("one page, each group once", 15, list.getAdapter().getItemCount());
        assertNotNull(find(list, "杭州区域"));
        assertNotNull(find(list, "3家网吧"));

        SwipeToLoadLayout more = groups.findViewById(R.id.swipeToLoadLayout);
        more.setLoadingMore(true);
        waitUntil("the next page", () -> list.getAdapter().getItemCount() == 18);
        more.setLoadingMore(true);
        assertEquals("没有更多数据", toast());

        click(groups, R.id.edit);
        Intent search = nextStarted();
        assertEquals(BarsearchActivity.class.getName(), screen(search));
        assertEquals(3, search.getIntExtra("pageParam", 0));
    }

    @Test
    public void newGroupNeedsANameAndCafesAndIsSaved() {
        Activity groups = groupList();
        click(groups, TITLE_RIGHT);
        Activity edit = open(nextStarted());
        assertEquals("没有网吧，点击右上角进行添加~", text(edit, R.id.empty_tips));
        click(edit, R.id.submit);
        assertEquals("请输入分组名", toast());
        type(edit, R.id.group_name, "重点网吧");
        click(edit, R.id.submit);
        assertEquals("请至少添加一个网吧", toast());

        click(edit, TITLE_RIGHT);
        select(edit, "星云网咖", "蓝海电竞馆");
        RecyclerView bars = edit.findViewById(R.id.recycle_bar);
        waitUntil("the cafés", () -> bars.getChildCount() == 2);
        click(edit, R.id.submit);
        waitUntil("the server's answer", () -> "分组名已存在".equals(toast()));

        type(edit, R.id.group_name, "新分组");
        click(edit, R.id.submit);
        waitUntil("the save", edit::isFinishing);
        State.Group g = server().state().groups.get(server().state().groups.size() - 1);
        assertEquals("新分组", g.groupName);
        assertEquals(Arrays.asList(1001, 1003), g.barIds);
        RecyclerView list = groups.findViewById(R.id.swipe_target);
        waitUntil("the list again", () -> list.getAdapter().getItemCount() == 4 && find(list, "新分组") != null);
    }

    @Test
    public void editGroupRemovesACafeAndBackAsksToSave() {
        Activity groups = groupList();
        tap(groups.findViewById(R.id.swipe_target), "杭州区域");
        Intent req = nextStarted();
        assertEquals(GroupEditActivity.class.getName(), screen(req));
        Activity edit = open(req);
        RecyclerView bars = edit.findViewById(R.id.recycle_bar);
        waitUntil("the group's cafés", () -> bars.getChildCount() == 3);
        assertEquals("杭州区域", ((EditText) edit.findViewById(R.id.group_name)).getText().toString());
        click(edit, TITLE_LEFT);
        assertTrue("nothing changed: back closes", edit.isFinishing());

        edit = open(req);
        RecyclerView bars2 = edit.findViewById(R.id.recycle_bar);
        waitUntil("the group's cafés", () -> bars2.getChildCount() == 3);
        swipeMenu(bars2, "阿拉丁网吧", "移除");
        assertTrue(dialogText(), dialogText().startsWith("移出分组"));
        tapInDialog("确定");
        assertEquals(2, bars2.getAdapter().getItemCount());
        assertNull(find(bars2, "阿拉丁网吧"));

        edit.onBackPressed();
        assertTrue(dialogText(), dialogText().startsWith("变更未保存"));
        tapInDialog("保存");
        waitUntil("the save", edit::isFinishing);
        assertEquals(Arrays.asList(1001, 1005), server().state().group("EG1").barIds);
    }

    @Test
    public void deleteGroupFromItsSwipeMenu() {
        Activity groups = groupList();
        RecyclerView list = groups.findViewById(R.id.swipe_target);
        swipeMenu(list, "重点网吧", "删除");
        assertTrue(dialogText(), dialogText().startsWith("删除分组"));
        tapInDialog("删除");
        waitUntil("the delete", () -> "删除成功".equals(toast()));
        assertNull(find(list, "重点网吧"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertNull(server().state().group("EG2"));
    }

    @Test
    public void allotACafeToGroupsFromItsDetail() {
        Activity detail = cafeDetail();
        TextView groupRow = detail.findViewById(com.evredex.shunxw.bar.R.id.bar_group);
        assertEquals("所属2个分组", groupRow.getText().toString());
        click(detail, com.evredex.shunxw.bar.R.id.bar_group);
        Intent req = nextStarted();
        assertEquals(GroupAllotActivity.class.getName(), screen(req));
        assertEquals(1, req.getIntExtra("pageParam", 0));
        Activity allot = open(req);
        RecyclerView list = allot.findViewById(R.id.recycle_view);
        waitUntil("the café's groups", () -> list.getChildCount() == 2);
        assertEquals("分配到分组", text(allot, com.telvovio.libcommon.R.id.title_bar_middle));
        assertNotNull(find(list, "杭州区域(3)"));

        click(allot, TITLE_RIGHT);
        select(allot, "宁波南京");
        waitUntil("the save", () -> server().state().group("EG3").barIds.contains(1001));
        waitUntil("the detail again", () -> "所属3个分组".equals(groupRow.getText().toString()));

        swipeMenu(list, "重点网吧(1)", "移除");
        tapInDialog("确定");
        waitUntil("the removal", () -> "移除成功".equals(toast()));
        assertFalse(server().state().group("EG2").barIds.contains(1001));
        assertNull(find(list, "重点网吧(1)"));
        waitUntil("the detail again", () -> "所属2个分组".equals(groupRow.getText().toString()));
    }

    @Test
    public void allotACafeToTechniciansFromItsDetail() {
        Activity detail = cafeDetail();
        click(detail, com.evredex.shunxw.bar.R.id.bar_engineer);
        Intent req = nextStarted();
        assertEquals(2, req.getIntExtra("pageParam", 0));
        Activity allot = open(req);
        RecyclerView list = allot.findViewById(R.id.recycle_view);
        waitUntil("the café's technicians", () -> list.getChildCount() == 1);
        assertEquals("维护人", text(allot, R.id.tv_name));

        swipeMenu(list, "李娜(2)", "移除");
        assertTrue(dialogText(), dialogText().contains("李娜将不再维护该网吧"));
        tapInDialog("确定");
        waitUntil("the removal", () -> "移除成功".equals(toast()));
        assertEquals("暂无相关数据哦~", text(allot, R.id.empty_tips));
        assertTrue(server().state().bar("EB1001").technicians.isEmpty());

        click(allot, TITLE_RIGHT);
        select(allot, "李娜");
        waitUntil("the save", () -> server().state().bar("EB1001").technicians.equals(Arrays.asList(2)));
    }

    @Test
    public void failedAnswersShowTheirTips() {
        Activity main = mainScreen("13800000001", "admin123");
        // a group deleted elsewhere cannot be taken from the café
        Activity allot = open(new Intent(main, GroupAllotActivity.class).putExtra("pageParam", 1).putExtra("barId", "EB1001"));
        RecyclerView list = allot.findViewById(R.id.recycle_view);
        waitUntil("the café's groups", () -> list.getChildCount() == 2);
        server().state().groups.remove(server().state().group("EG2"));
        swipeMenu(list, "重点网吧(1)", "移除");
        tapInDialog("确定");
        waitUntil("the refusal", () -> "移除失败".equals(toast()));
        assertNotNull(find(list, "重点网吧(1)"));

        server().state().groups.clear();
        menu(main, "分组管理");
        Activity groups = open(nextStarted());
        waitUntil("the answer", () -> "未搜索到分组数据~".equals(text(groups, R.id.empty_tips)));
    }

    private static Activity groupList() {
        Activity main = mainScreen("13800000001", "admin123");
        menu(main, "分组管理");
        Intent req = nextStarted();
        assertEquals(GroupManageActivity.class.getName(), screen(req));
        Activity groups = open(req);
        RecyclerView list = groups.findViewById(R.id.swipe_target);
        waitUntil("the groups", () -> list.getChildCount() > 0);
        return groups;
    }

    /** The detail tab of 星云网咖's page, loaded. */
    private static Activity cafeDetail() {
        Activity page = cafePage(mainScreen("13800000001", "admin123"), "星云网咖");
        tap(page.getWindow().getDecorView(), "详情");
        waitUntil("the detail", () -> page.findViewById(com.evredex.shunxw.bar.R.id.bar_name) != null
                && "星云网咖".equals(text(page, com.evredex.shunxw.bar.R.id.bar_name)));
        return page;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Swipes the row that shows name to the left and taps its menu item. */
    private static void swipeMenu(RecyclerView list, String name, String item) {
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            if (find(list.getChildAt(i), name) != null) row = list.getChildAt(i);
        }
        assertNotNull("no row " + name, row);
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 25, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 250, y, 0));
        advance(300);
        tap(row, item);
    }

    /** Picks names in the /bar/select screen the app asked for and hands the choice back to from. */
    private static void select(Activity from, String... names) {
        Intent req = nextStarted();
        assertEquals("/bar/select", "com.evredex.shunxw.bar.ui.barselcet.BarSelcetActivity", screen(req));
        Activity sel = open(req);
        RecyclerView list = sel.findViewById(com.evredex.shunxw.bar.R.id.recycle_list);
        waitUntil("the choices", () -> list.getChildCount() > 0);
        for (String n : names) tap(list, n);
        click(sel, com.evredex.shunxw.bar.R.id.btn_confirm);
        waitUntil("the choice", sel::isFinishing);
        shadowOf(from).receiveResult(req, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
    }
}
