package com.evredex.shunxw.bar;

import static com.evredex.shunxw.Host.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovio.libcommon.model.litepal.UserInfo;
import com.telvovio.libcommon.widgets.sortlistview.SortModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.appserver.State;

/** The café list of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class BarListTest {

    private static final String ADMIN = "13800000001";

    /** no update notice over the list */
    @Before
    public void sameVersion() {
        server().setAppVersion("1.0.0", 1);
    }

    private static ListView list(Activity main) {
        return main.findViewById(R.id.swipe_target);
    }

    private static String title(Activity main) {
        return ((TextView) main.findViewById(R.id.title_bar_middle)).getText().toString();
    }

    private static List<String> names(Activity main) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list(main).getCount(); i++) out.add(((SortModel) list(main).getItemAtPosition(i)).getName());
        return out;
    }

    /** The row shown for position i (laid out first). */
    private static View row(Activity main, int i) {
        advance(10);
        ListView lv = list(main);
        return lv.getChildAt(i - lv.getFirstVisiblePosition());
    }

    private static String text(View row, int id) {
        TextView tv = row.findViewById(id);
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "-";
    }

    /** Whether the pull-to-refresh header ("正在刷新...") shows, once a frame is laid out. */
    private static boolean refreshing(Activity main) {
        advance(10);
        View header = ((ViewGroup) main.findViewById(R.id.swipeToLoadLayout)).getChildAt(0);
        return header.getBottom() > 0 && "正在刷新...".equals(((TextView) header).getText().toString());
    }

    /** A finger from (x, y0) to (x1, y1) on v. */
    private static void drag(View v, float x, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x + (x1 - x) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        advance(10);
    }

    private static State.Bar bar(int id, String name, int online) {
        State.Bar b = new State.Bar();
        b.id = id;
        b.enBarId = "EB" + id;
        b.barName = name;
        b.ownerId = 1;
        b.onlineStatus = online;
        b.duration = "1天";
        return b;
    }

    @Test
    public void listShowsTheCafesByPinyinWithIndexCountAndPullToRefresh() {
        Activity main = mainScreen(ADMIN, "admin123");
        waitUntil("the count", () -> title(main).equals("全部网吧(5)"));
        assertEquals(Arrays.asList("阿拉丁网吧", "极速网吧", "蓝海电竞馆", "猫头鹰网咖", "星云网咖"), names(main));
        assertEquals("A", text(row(main, 0), R.id.catalog));
        assertEquals("在线12小时", text(row(main, 0), R.id.bar_time));
        assertEquals("离线2天", text(row(main, 2), R.id.bar_time));
        assertFalse("the refresh header is put away", refreshing(main));

        for (String name : new String[]{"爱玩网咖", "百事通网吧", "城市网咖", "东方网吧", "飞鱼网咖", "紫金网吧"}) {
            server().state().bars.add(bar(2000 + server().state().bars.size(), name, 1));
        }
        waitUntil("the two first queries", () -> server().calls("queryBars") == 2);
        drag(main.findViewById(R.id.swipeToLoadLayout), 100, 10, 100, 400);
        waitUntil("the pull's query", () -> server().calls("queryBars") == 3);
        waitUntil("the refreshed list", () -> names(main).size() == 11);
        assertEquals("全部网吧(11)", title(main));
        assertFalse(refreshing(main));
        assertEquals(Arrays.asList("阿拉丁网吧", "爱玩网咖", "百事通网吧", "城市网咖", "东方网吧", "飞鱼网咖", "极速网吧",
                "蓝海电竞馆", "猫头鹰网咖", "星云网咖", "紫金网吧"), names(main));
        assertEquals("second café under A: no letter", "-", text(row(main, 1), R.id.catalog));
        assertEquals("B", text(row(main, 2), R.id.catalog));

        View side = main.findViewById(R.id.sidrbar);
        float y = side.getHeight() * (25.5f / 27);
        long t = SystemClock.uptimeMillis();
        side.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("Z", ((TextView) main.findViewById(R.id.dialog)).getText().toString());
        side.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, y, 0));
        advance(10);
        assertTrue("jumped to Z", list(main).getFirstVisiblePosition() > 0);
        assertEquals("Z", text(row(main, 10), R.id.catalog));
    }

    @Test
    public void titleButtonsAndACafeOpenTheirScreens() {
        Activity main = mainScreen(ADMIN, "admin123");
        DrawerLayout drawer = main.findViewById(com.evredex.shunxw.main.R.id.drawer_layout);
        click(main, R.id.title_bar_left);
        // the drawer slides in as frames are drawn
        Canvas frame = new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            advance(20);
            main.getWindow().getDecorView().draw(frame);
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        click(main, R.id.edit);
        Intent search = waitForStart("the search screen");
        assertEquals("com.evredex.shunxw.bar.ui.barsearch.BarsearchActivity", screen(search));
        assertEquals(1, search.getIntExtra("pageParam", 0));

        click(main, R.id.title_bar_right);
        Intent filter = waitForStart("the filter screen");
        assertEquals("com.evredex.shunxw.bar.ui.barfilter.BarfilterActivity", screen(filter));
        assertEquals(2, filter.getIntExtra("pageParam", 0));
        assertEquals("", filter.getStringExtra("struts"));

        ListView lv = list(main);
        lv.performItemClick(row(main, 4), 4, 4);
        Intent cafe = waitForStart("the café screen");
        assertEquals("com.evredex.shunxw.bar.ui.barinfomain.BarInfoMainActivity", screen(cafe));
        assertEquals("1001", cafe.getStringExtra("pageParam"));
        assertEquals("EB1001", cafe.getStringExtra("enBarId"));
        assertEquals("1", cafe.getStringExtra("onlinestatus"));
        assertEquals("3天5小时", cafe.getStringExtra("duration"));
        assertEquals("WW10001", cafe.getStringExtra("wwBarId"));
        assertEquals("星云网咖", cafe.getStringExtra("barName"));
        assertFalse(cafe.getBooleanExtra("isGoDetail", true));
    }

    /** Swipes row i to the left and taps its menu item named item; returns the menu's items. */
    private static List<String> swipeMenu(Activity main, int i, String item) {
        View r = row(main, i);
        drag(list(main), r.getWidth() - 20, r.getTop() + r.getHeight() / 2f, 20, r.getTop() + r.getHeight() / 2f);
        ViewGroup open = (ViewGroup) row(main, i);
        List<String> items = new ArrayList<>();
        for (int k = 1; k < open.getChildCount(); k++) items.add(((TextView) open.getChildAt(k)).getText().toString());
        assertTrue(items + " has " + item, items.contains(item));
        open.getChildAt(1 + items.indexOf(item)).performClick();
        advance(10);
        return items;
    }

    @Test
    public void deleteAnOfflineCafeAfterConfirmingAndOpenDetailsFromTheMenu() {
        Activity main = mainScreen(ADMIN, "admin123");
        swipeMenu(main, 2, "删除");
        assertEquals("删除网吧|网吧上线时将会重新加入列表|取消|删除|", dialogText());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick());
        advance(200);
        assertEquals(0, server().calls("delBar"));

        swipeMenu(main, 2, "删除");
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick());
        waitUntil("the list without it", () -> names(main).size() == 4);
        assertTrue(toasted("删除成功"));
        assertEquals(Arrays.asList("阿拉丁网吧", "极速网吧", "猫头鹰网咖", "星云网咖"), names(main));
        assertEquals("全部网吧(4)", title(main));
        assertNull(server().state().bar("1003"));

        // an online café's menu has only the details, opened on the detail tab
        assertEquals(Arrays.asList("查看详情"), swipeMenu(main, 0, "查看详情"));
        Intent cafe = waitForStart("the café details");
        assertEquals("EB1002", cafe.getStringExtra("enBarId"));
        assertTrue(cafe.getBooleanExtra("isGoDetail", false));
    }

    @Test
    public void emptyListShowsItsTipOnceAndNoFilter() {
        LitePal.deleteAll(UserInfo.class);
        Activity main = open(loginAs("13800000003", "staff123"));
        waitUntil("the empty list", () -> title(main).equals("全部网吧(0)"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_tips).getVisibility());
        assertEquals(View.GONE, list(main).getVisibility());
        assertEquals("没有在维网吧|请联系管理员或在电脑端添加网吧|确定|", dialogText());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_middle).performClick());
        advance(200);

        click(main, R.id.title_bar_right);
        assertEquals("没有在维网吧", toast());
        assertNull(nextStarted());

        // pulled again: still empty, and the tip is not shown twice
        int dialogs = ShadowDialog.getShownDialogs().size();
        drag(main.findViewById(R.id.swipeToLoadLayout), 100, 10, 100, 400);
        waitUntil("the pull's query", () -> server().calls("queryBars") == 3);
        waitUntil("the refresh header put away", () -> !refreshing(main));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
