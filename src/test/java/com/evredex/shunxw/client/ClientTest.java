package com.evredex.shunxw.client;

import static com.evredex.shunxw.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evredex.shunxw.client.ui.clientdetail.ClientDetailActivity;
import com.evredex.shunxw.client.ui.clientlist.ClientListFragment;
import com.telvovio.remote.ui.remote.RemoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.appserver.State;

/** A café's client PCs, their live state from the café's relay, detail and delete. */
@RunWith(RobolectricTestRunner.class)
public class ClientTest {

    private Activity main;
    private View tab;
    private RecyclerView list;

    /** logs in, opens café barName and its clients tab (the café's relay answers the live state) */
    private void clients(String barName) {
        cafe();
        // the installed version: the main screen's update notice (1 s after it opens) stays away
        server().setAppVersion("1.0.0", 1);
        if (main == null) main = mainScreen("13800000001", "admin123");
        Activity cafe = cafePage(main, barName);
        tab = showTab(cafe, 1, ClientListFragment.class);
        list = tab.findViewById(R.id.swipe_target);
    }

    /** taps tab index of the café page; the view of its fragment */
    static View showTab(Activity cafe, int index, Class<? extends Fragment> cls) {
        ViewGroup tabs = cafe.findViewById(com.evredex.shunxw.bar.R.id.tab_layout);
        assertTrue(tabs.getChildAt(index).performClick());
        advance(0);
        for (Fragment f : ((FragmentActivity) cafe).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** the list shows once the relay's answer is in (the tab asks it every 500 ms) */
    private void waitForTheList(int rows) {
        waitUntil("the client PCs", () -> {
            advance(500);
            return list.getAdapter().getItemCount() == rows;
        });
    }

    private static boolean online(View row) {
        TextView name = row.findViewById(R.id.client_name);
        return shadowOf(name.getCompoundDrawables()[0]).getCreatedFromResId() == R.mipmap.bar_status_online;
    }

    private void menuOf(int position, String... items) {
        assertTrue(row(list, position).performClick());
        String title = "需要对客户机 " + text(row(list, position), R.id.client_name) + " 做什么?|";
        assertEquals(title + String.join("|", items) + "|取消|", dialogText());
    }

    @Test
    public void clientsTabShowsThePcsWithTheirLiveStateAndOffersRemoteControl() {
        clients("星云网咖");
        waitForTheList(3);
        assertEquals("PC001", text(row(list, 0), R.id.client_name));
        assertEquals("192.168.1.101", text(row(list, 0), R.id.client_time));
        assertTrue(online(row(list, 0)));
        assertTrue(online(row(list, 1)));
        assertFalse(online(row(list, 2)));

        menuOf(1, "查看详情", "远程监视", "远程控制");
        tapInDialog("远程控制");
        Intent remote = waitForStart("the remote screen");
        assertEquals(RemoteActivity.class.getName(), screen(remote));
        assertEquals("1", remote.getStringExtra("remoteType"));
        assertEquals("EB1001", remote.getStringExtra("memberId"));
        assertEquals("2", remote.getStringExtra("clientType"));
        assertEquals("192.168.1.102", remote.getStringExtra("clientIp"));
        assertEquals("6901", remote.getStringExtra("clientPort"));
        assertEquals("1", remote.getStringExtra("clientRcProduct"));
        assertEquals("PC002", remote.getStringExtra("computerName"));
    }

    @Test
    public void clientDetailShowsNameIpAndTheClientsPage() {
        clients("星云网咖");
        waitForTheList(3);
        menuOf(2, "查看详情", "删除");
        tapInDialog("查看详情");
        Activity detail = open(waitForStart("the client's detail"));
        assertTrue(detail instanceof ClientDetailActivity);
        View screen = detail.getWindow().getDecorView();
        assertEquals("PC003", text(screen, R.id.client_name));
        assertEquals("IP：192.168.1.103", text(screen, R.id.client_ip));
        WebView web = (WebView) ((FrameLayout) detail.findViewById(R.id.frame_webview)).getChildAt(0);
        String page = page(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("PC003") && page.contains("00:2B:3C:4D:5E:03") && page.contains("星云网咖"));
    }

    @Test
    public void offlineClientIsDeletedAndTheServersRefusalIsShown() {
        clients("星云网咖");
        waitForTheList(3);
        State.Client pc3 = server().state().clients.stream().filter(c -> c.ipList.equals("192.168.1.103")).findFirst().get();
        // gone on the server meanwhile: its answer is shown and the row stays
        menuOf(2, "查看详情", "删除");
        tapInDialog("删除");
        server().state().clients.remove(pc3);
        tapInDialog("删除");
        waitUntil("the refusal", () -> "客户机不存在".equals(toast()));
        assertEquals(3, list.getAdapter().getItemCount());

        server().state().clients.add(pc3);
        menuOf(2, "查看详情", "删除");
        tapInDialog("删除");
        assertTrue(dialogText().startsWith("删除客户机"));
        tapInDialog("删除");
        waitUntil("the delete", () -> list.getAdapter().getItemCount() == 2);
        assertFalse(server().state().clients.contains(pc3));
    }

    @Test
    public void clientsTabTellsWhenManagementIsOffOrThereAreNone() {
        clients("蓝海电竞馆");
        TextView tips = tab.findViewById(R.id.empty_tips);
        waitUntil("the answer", () -> tips.getVisibility() == View.VISIBLE);
        assertEquals("", tips.getText().toString());
        assertEquals(R.mipmap.client_unopen_bg, shadowOf(tips.getBackground()).getCreatedFromResId());

        clients("猫头鹰网咖");
        TextView none = tab.findViewById(R.id.empty_tips);
        waitUntil("the answer", () -> none.getVisibility() == View.VISIBLE);
        assertEquals("没有客户机数据", none.getText().toString());
    }
}
