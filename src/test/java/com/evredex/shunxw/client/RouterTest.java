package com.evredex.shunxw.client;

import static com.evredex.shunxw.Host.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evredex.shunxw.client.ui.routerlist.RouterListFragment;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A café's routers, their admin page, and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    private Activity main;
    private View tab;
    private SwipeMenuRecyclerView list;

    private void routers(String barName) {
        // the installed version: the main screen's update notice (1 s after it opens) stays away
        server().setAppVersion("1.0.0", 1);
        if (main == null) main = mainScreen("13800000001", "admin123");
        tab = ClientTest.showTab(cafePage(main, barName), 2, RouterListFragment.class);
        list = tab.findViewById(R.id.swipe_target);
    }

    @Test
    public void routersTabListsTheRoutersAndOpensOnesAdminPage() {
        routers("星云网咖");
        waitUntil("the routers", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("一楼路由器", text(row(list, 0), R.id.router_name));
        assertEquals("二楼路由器", text(row(list, 1), R.id.router_name));

        assertTrue(row(list, 0).findViewById(R.id.item_layout).performClick());
        Intent browser = waitForStart("the browser");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String page = page(browser.getDataString());
        assertTrue(page, page.contains("一楼路由器") && page.contains("http://192.168.1.1"));

        // a router gone on the server meanwhile
        server().state().routers.remove(server().state().router("ER2"));
        assertTrue(row(list, 1).findViewById(R.id.item_layout).performClick());
        waitUntil("the refusal", () -> "获取访问地址失败".equals(toast()));
        assertNull(nextStarted());

        routers("阿拉丁网吧");
        TextView tips = tab.findViewById(R.id.empty_tips);
        waitUntil("the answer", () -> tips.getVisibility() == View.VISIBLE);
        assertEquals("还没有配置路由器", tips.getText().toString());
    }

    @Test
    public void routerIsDeletedFromItsSwipeMenu() {
        routers("星云网咖");
        waitUntil("the routers", () -> list.getAdapter().getItemCount() == 2);
        list.smoothOpenRightMenu(1);
        advance(1000);
        row(list, 1).computeScroll();
        tap(row(list, 1), "删除");
        waitUntil("the delete", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", toast());
        assertEquals("一楼路由器", text(row(list, 0), R.id.router_name));
        assertNull(server().state().router("ER2"));
    }
}
