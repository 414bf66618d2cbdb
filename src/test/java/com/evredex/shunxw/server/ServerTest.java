package com.evredex.shunxw.server;

import static com.evredex.shunxw.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.evredex.shunxw.server.ui.billh5.BillH5Activity;
import com.evredex.shunxw.server.ui.serverdetail.ServerDetailActivity;
import com.telvovio.file.ui.filemain.FileMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A café's servers tab, a server's detail, rename and delete, and the café's bill. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    private Activity main, cafe;
    private RecyclerView list;

    /** logs in and opens the servers tab of café barName */
    private void servers(String barName) {
        main = mainScreen("13800000001", "admin123");
        cafe = cafePage(main, barName);
        list = cafe.findViewById(R.id.swipe_target);
        waitUntil("the servers", () -> list.getAdapter().getItemCount() > 0);
    }

    private void more(int position) {
        assertTrue(row(list, position).findViewById(R.id.server_more_layout).performClick());
    }

    private Activity detailOfFirst() {
        servers("星云网咖");
        more(0);
        tapInDialog("查看详情");
        return open(waitForStart("the server's detail"));
    }

    private static String webViewUrl(Activity a, int frame) {
        return shadowOf((WebView) ((FrameLayout) a.findViewById(frame)).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void serversTabListsTheServersWithTypesAndState() {
        servers("星云网咖");
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0), spare = row(list, 2);
        assertEquals("主服务器", text(first, R.id.server_name));
        assertEquals("IP：192.168.1.10", text(first, R.id.server_ip));
        assertEquals("计费服务器、游戏服务器", text(first, R.id.server_type));
        assertEquals(R.mipmap.server_bg_d, shadowOf(first.findViewById(R.id.server_img).getBackground()).getCreatedFromResId());
        assertEquals("暂无服务器类型", text(spare, R.id.server_type));
        assertEquals(R.mipmap.server_bg_offline, shadowOf(spare.findViewById(R.id.server_img).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, cafe.findViewById(R.id.btn_bill).getVisibility());
        // a café with no bill: no button
        Activity other = cafePage(main, "阿拉丁网吧");
        RecyclerView otherList = other.findViewById(R.id.swipe_target);
        waitUntil("its servers", () -> otherList.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, other.findViewById(R.id.btn_bill).getVisibility());
    }

    @Test
    public void serverDetailShowsNameIpStateAndTheServersPage() {
        Activity detail = detailOfFirst();
        assertTrue(detail instanceof ServerDetailActivity);
        View screen = detail.getWindow().getDecorView();
        assertEquals("主服务器", text(screen, R.id.server_name));
        assertEquals("IP：192.168.1.10", text(screen, R.id.server_ip));
        assertEquals("在线3天5小时", text(screen, R.id.server_status));
        String page = page(webViewUrl(detail, R.id.frame_webview));
        assertTrue(page, page.contains("主服务器") && page.contains("00:1A:2B:3C:4D:01") && page.contains("星云网咖"));
    }

    @Test
    public void renameRefusesNoChangeAndEmptyResetsToTheDefault() {
        Activity detail = detailOfFirst();
        click(detail, R.id.img_edit);
        Activity modify = open(waitForStart("the rename screen"));
        click(modify, R.id.submit);
        assertEquals("服务器名称未更改", toast());

        type(modify, R.id.et_name, "  收银服务器 ");
        click(modify, R.id.submit);
        waitUntil("the rename", modify::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("收银服务器", text(detail.getWindow().getDecorView(), R.id.server_name));
        assertEquals("收银服务器", text(row(list, 0), R.id.server_name));
        assertEquals("收银服务器", server().state().server("ES1").serverName);

        click(detail, R.id.img_edit);
        modify = open(waitForStart("the rename screen"));
        click(modify, R.id.name_del);
        click(modify, R.id.submit);
        assertTrue(dialogText().startsWith("重置服务器名"));
        tapInDialog("设为默认");
        waitUntil("the reset", modify::isFinishing);
        assertEquals("SERVER-01", text(detail.getWindow().getDecorView(), R.id.server_name));
        assertEquals("SERVER-01", text(row(list, 0), R.id.server_name));
    }

    @Test
    public void offlineServerIsDeletedAndAnOnlineOneOffersFileTransfer() {
        cafe();
        servers("星云网咖");
        more(2);
        assertEquals("需要对服务器 备用服务器 做什么?|查看详情|删除|取消|", dialogText());
        tapInDialog("删除");
        assertTrue(dialogText().startsWith("删除服务器"));
        tapInDialog("删除");
        waitUntil("the delete", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("删除成功", toast());
        assertNull(server().state().server("ES3"));

        more(0);
        assertEquals("需要对服务器 主服务器 做什么?|查看详情|文件传输|取消|", dialogText());
        tapInDialog("文件传输");
        Intent files = waitForStart("the file screen");
        assertEquals(FileMainActivity.class.getName(), screen(files));
        assertEquals(1001L, files.getLongExtra("barCode", 0));
        assertEquals("127.0.0.1", files.getStringExtra("serverIp"));
        assertEquals(cafe().relayPort(), files.getIntExtra("serverPort", 0));
        assertEquals("192.168.1.10", files.getStringExtra("barIp"));
        assertEquals(6900, files.getIntExtra("barPort", 0));
    }

    @Test
    public void billPageShowsTheCafesBillAndShares() {
        servers("星云网咖");
        // the bill's address comes in its own answer: tap until the button hands one on
        Intent[] bill = new Intent[1];
        waitUntil("the bill's address", () -> {
            click(cafe, R.id.btn_bill);
            bill[0] = nextStarted();
            return bill[0] != null && !bill[0].getStringExtra("url").isEmpty();
        });
        assertEquals("星云网咖", bill[0].getStringExtra("barName"));
        Activity page = open(bill[0]);
        assertTrue(page instanceof BillH5Activity);
        String html = page(webViewUrl(page, R.id.frame_webview));
        assertTrue(html, html.contains("星云网咖 账单") && html.contains("2026-12-31"));
        click(page, R.id.title_bar_right_img);
        tapInDialog("微信");
        assertEquals("分享到微信：星云网咖", toast());
    }
}
