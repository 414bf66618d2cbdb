package com.evredex.shunxw.bar;

import static com.evredex.shunxw.Host.*;
import static com.evredex.shunxw.bar.CafeSteps.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The filter screen over the café list: terms from the server, apply, reset. */
@RunWith(RobolectricTestRunner.class)
public class BarFilterTest {

    private static Activity filter(Activity main) {
        click(main, R.id.title_bar_right);
        Activity f = open(waitForStart("the filter"));
        waitUntil("the terms", () -> rows(f, R.id.recycle_addr) > 0 && rows(f, R.id.recycle_client) == 3);
        return f;
    }

    private static boolean chosen(Activity f, String term) {
        View root = f.getWindow().getDecorView();
        layout(root);
        TextView t = (TextView) find(root, term);
        return t.getCurrentTextColor() == f.getResources().getColor(R.color.common_txt_color_white);
    }

    @Test
    public void filterNarrowsTheCafeListAndResetClearsIt() {
        Activity main = mainScreen(ADMIN, ADMIN_PWD);
        ListView list = main.findViewById(R.id.swipe_target);
        Activity f = filter(main);
        View root = f.getWindow().getDecorView();
        for (String term : new String[]{"在线", "杭州区域", "浙江省", "南京市", "李娜", "50台以下"}) {
            assertNotNull(term, find(root, term));
        }
        tapRow(root, "离线");
        tapRow(root, "宁波市");
        click(f, R.id.submit);
        waitUntil("the filtered list", () -> list.getAdapter().getCount() == 1);
        assertEquals("筛选(2)", text(main.getWindow().getDecorView(), R.id.title_bar_right));
        assertTrue(f.isFinishing());

        Activity again = filter(main);
        assertTrue(chosen(again, "离线"));
        assertTrue(chosen(again, "宁波市"));
        click(again, R.id.title_bar_right);
        assertEquals("重置成功", toast());
        assertFalse(chosen(again, "离线"));
        click(again, R.id.submit);
        waitUntil("the whole list", () -> list.getAdapter().getCount() == 5);
        assertEquals("筛选(0)", text(main.getWindow().getDecorView(), R.id.title_bar_right));
    }

    @Test
    public void technicianFiltersWithoutMaintainers() {
        Activity f = filter(mainScreen("13800000002", "staff123"));
        assertEquals(View.GONE, f.findViewById(R.id.txt_person).getVisibility());
        assertNull(find(f.getWindow().getDecorView(), "李娜"));
    }
}
