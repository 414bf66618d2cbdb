package com.evredex.shunxw.bar;

import static com.evredex.shunxw.Host.*;
import static com.evredex.shunxw.bar.CafeSteps.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.evredex.shunxw.bar.ui.barsearch.BarsearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Picking a café's place on the map screen, and searching a place from it. */
@RunWith(RobolectricTestRunner.class)
public class BarAddrTest {

    /** The edit screen of 阿拉丁网吧, from the start. */
    private static Activity editScreen() {
        detail(cafePage(mainScreen(ADMIN, ADMIN_PWD), "阿拉丁网吧")).findViewById(R.id.title_bar_right).performClick();
        return open(waitForStart("the edit screen"));
    }

    @Test
    public void mapListsTheLocatedCitysCafesPageByPageAndReturnsThePick() throws Exception {
        Activity edit = editScreen();
        click(edit, R.id.img_posi);
        Intent ask = waitForStart("the map screen");
        ActivityController<Activity> ctl = start(ask);
        Activity map = ctl.get();
        waitUntil("the first page", () -> rows(map, R.id.recycle_list) == 10);
        assertNull("the search opens only when asked", nextStarted());
        assertNotNull(find(map.findViewById(R.id.recycle_list), "星河网咖"));

        // a search opened from the map and left without a pick: the map's paging goes on
        click(map, R.id.edit);
        Intent searchAsk = waitForStart("the place search");
        assertEquals(2, searchAsk.getIntExtra("pageParam", 0));
        assertEquals("杭州市", searchAsk.getStringExtra("city"));
        Activity search = open(searchAsk);
        click(search, R.id.tv_calcel);
        result(map, searchAsk, search);

        scrollToEnd(map, R.id.recycle_list);
        waitUntil("the second page", () -> rows(map, R.id.recycle_list) == 15);
        scrollToEnd(map, R.id.recycle_list);
        waitUntil("the end", () -> toasted("没有更多数据了"));
        tapRow(map.findViewById(R.id.recycle_list), "竞技联盟网咖");
        result(edit, ask, map);
        ctl.pause().stop().destroy();
        assertEquals("竞技联盟网咖", ((EditText) edit.findViewById(R.id.position)).getText().toString());
        assertEquals("天目山路180号", ((EditText) edit.findViewById(R.id.addrinfo)).getText().toString());
    }

    @Test
    public void placeSearchFromTheMapReturnsThePickToTheEditScreen() throws Exception {
        Activity edit = editScreen();
        click(edit, R.id.img_posi);
        Intent ask = waitForStart("the map screen");
        ActivityController<Activity> map = start(ask);
        waitUntil("the places", () -> rows(map.get(), R.id.recycle_list) > 0);
        click(map.get(), R.id.edit);
        Intent searchAsk = waitForStart("the place search");
        BarsearchActivity search = open(searchAsk);
        search(search, R.id.tv_auto_complete, "天安门");
        waitUntil("nothing found", () -> "未搜索到结果".equals(text(search.getWindow().getDecorView(), R.id.empty_tips)));
        search(search, R.id.tv_auto_complete, "电竞");
        RecyclerView found = search.findViewById(R.id.recycle_list);
        waitUntil("the places found", () -> found.getAdapter().getItemCount() == 2);
        tapRow(found, "王者电竞馆");
        result(map.get(), searchAsk, search);
        result(edit, ask, map.get());
        map.pause().stop().destroy();
        assertEquals("王者电竞馆", ((EditText) edit.findViewById(R.id.position)).getText().toString());
        assertEquals("学院路77号", ((EditText) edit.findViewById(R.id.addrinfo)).getText().toString());
    }

    @Test
    public void aFailedLocationIsToldAndListsNothing() throws Exception {
        System.setProperty("baidu.location.type", "167");
        try {
            Activity edit = editScreen();
            click(edit, R.id.img_posi);
            ActivityController<Activity> map = start(waitForStart("the map screen"));
            waitUntil("the failure", () -> toasted("服务器错误，请检查"));
            assertEquals(0, rows(map.get(), R.id.recycle_list));
            map.pause().stop().destroy();
        } finally {
            System.clearProperty("baidu.location.type");
        }
    }
}
