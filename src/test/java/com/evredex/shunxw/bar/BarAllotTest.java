package com.evredex.shunxw.bar;

import static com.evredex.shunxw.Host.*;
import static com.evredex.shunxw.bar.CafeSteps.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A technician's cafés (staff management → 查看分配的网吧): remove one, add through select. */
@RunWith(RobolectricTestRunner.class)
public class BarAllotTest {

    /** A finger swipes the first row to the left. */
    private static void swipeLeft(View list) {
        layout(list);
        long t = SystemClock.uptimeMillis();
        int[] xs = {300, 260, 200, 120, 40, 40};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 16, action, xs[i], 30, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        advance(1000);
    }

    @Test
    public void technicianCafesLoseOneFromTheSwipeMenuAndGainThroughSelect() {
        Activity team = openMenu(mainScreen(ADMIN, ADMIN_PWD), "员工管理");
        waitUntil("the team", () -> rows(team, com.evredex.shunxw.team.R.id.recycle_team) == 2);
        tapRow(team.findViewById(com.evredex.shunxw.team.R.id.recycle_team), "李娜");
        tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看分配的网吧");
        Activity allot = open(waitForStart("the technician's cafés"));
        waitUntil("her cafés", () -> rows(allot, R.id.recycle_bar) == 2);
        assertEquals("李娜", text(allot.getWindow().getDecorView(), R.id.tv_name));

        SwipeMenuRecyclerView list = allot.findViewById(R.id.recycle_bar);
        swipeLeft(list);
        tapRow(list, "移除");
        waitUntil("the removal", () -> toasted("移除成功"));
        assertEquals(1, rows(allot, R.id.recycle_bar));
        assertFalse(server().state().bar("EB1001").technicians.contains(2));

        // add through the café select, filtered there to the online cafés
        click(allot, R.id.title_bar_right);
        Intent ask = waitForStart("the café select");
        Activity s = open(ask);
        waitUntil("the cafés", () -> rows(s, R.id.recycle_list) == 5);
        assertEquals("确定(1)", text(s.getWindow().getDecorView(), R.id.btn_confirm));
        click(s, R.id.title_bar_right);
        Activity filter = open(waitForStart("the filter"));
        waitUntil("the terms", () -> rows(filter, R.id.recycle_client) == 3);
        tapRow(filter.getWindow().getDecorView(), "在线");
        click(filter, R.id.submit);
        waitUntil("the online cafés", () -> rows(s, R.id.recycle_list) == 3);
        assertEquals("筛选(1)", text(s.getWindow().getDecorView(), R.id.title_bar_right));
        tapRow(s.findViewById(R.id.recycle_list), "极速网吧");
        click(s, R.id.btn_confirm);
        waitUntil("the selection", () -> s.isFinishing());
        result(allot, ask, s);

        assertEquals(2, rows(allot, R.id.recycle_bar));
        assertNotNull(find(allot.findViewById(R.id.recycle_bar), "极速网吧"));
        waitUntil("the server's allotment", () -> server().state().bar("EB1005").technicians.contains(2));
        assertTrue(server().state().bar("EB1002").technicians.contains(2));
    }
}
