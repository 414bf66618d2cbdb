package com.evredex.shunxw.person;

import static com.evredex.shunxw.Host.*;
import static com.evredex.shunxw.person.Account.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The About screen and the online help page, both from the drawer menu. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndHelpTest {

    @Test
    public void aboutShowsTheVersionAndItsRowsAct() {
        Activity about = openMenu(main(), "关于");
        assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        click(about, R.id.about_version);
        waitToast("已是最新版本");

        click(about, R.id.about_wecht);
        assertEquals("复制成功！在微信内粘贴搜索即可", toast());
        ClipboardManager cm = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(((TextView) about.findViewById(R.id.wecht_name)).getText().toString(),
                cm.getPrimaryClip().getItemAt(0).getText().toString());

        click(about, R.id.about_url);
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.shunxw.example/", web.getDataString());

        click(about, R.id.about_email);
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:service@shunxw.example", mail.getDataString());
    }

    @Test
    public void onlineHelpOpensTheServersPageInTheWebView() {
        Activity help = openMenu(main(), "在线咨询");
        FrameLayout frame = help.findViewById(R.id.frame_webview);
        waitUntil("the web view", () -> frame.getChildCount() > 0);
        WebView web = (WebView) frame.getChildAt(0);
        assertEquals(server().address() + "/shunXW/static/webcall.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void onlineHelpShowsTheServersRefusal() {
        Activity main = main();
        server().state().webCallAddress = "";
        Activity help = openMenu(main, "在线咨询");
        waitToast("暂未开通在线咨询");
        assertEquals(0, ((FrameLayout) help.findViewById(R.id.frame_webview)).getChildCount());
    }
}
