package com.evredex.shunxw.bar;

import static com.evredex.shunxw.Host.*;
import static com.evredex.shunxw.bar.CafeSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.appserver.State;

/** Editing a café: name, contact from the phone's contacts, place from the map; the checks. */
@RunWith(RobolectricTestRunner.class)
public class BarModifyTest {

    /** The phone's contacts: one contact, 黄蓉, with the numbers in NUMBERS. */
    public static class Contacts extends ContentProvider {
        static String[] numbers = {"13699990000"};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().startsWith("/contacts/")) {
                MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
                c.addRow(new Object[]{7, "黄蓉", numbers.length > 0 ? 1 : 0});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "data1"});
            for (String n : numbers) c.addRow(new Object[]{1, n});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** From the café's detail tab, taps 编辑. */
    private static Activity edit(Activity page) {
        detail(page).findViewById(R.id.title_bar_right).performClick();
        return open(waitForStart("the edit screen"));
    }

    /** Taps the contact icon and picks 黄蓉 in the phone's contact picker. */
    private static void pickContact(Activity edit) {
        click(edit, R.id.img_contacts);
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
    }

    private static String field(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void editSendsNameContactAndPlaceAndTheDetailShowsThem() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity page = cafePage(mainScreen(ADMIN, ADMIN_PWD), "阿拉丁网吧");
        Activity edit = edit(page);
        assertEquals("阿拉丁网吧", field(edit, R.id.barname));
        assertEquals("吴敏", field(edit, R.id.contacter));
        assertEquals("13522223333", field(edit, R.id.phone));
        assertEquals("杭州市滨江区江南大道8号", field(edit, R.id.addrinfo));

        type(edit, R.id.barname, "阿拉丁电竞");
        pickContact(edit);
        assertEquals("黄蓉", field(edit, R.id.contacter));
        assertEquals("13699990000", field(edit, R.id.phone));
        click(edit, R.id.img_posi);
        Intent ask = waitForStart("the map screen");
        ActivityController<Activity> map = start(ask);
        waitUntil("the places", () -> rows(map.get(), R.id.recycle_list) > 0);
        tapRow(map.get().findViewById(R.id.recycle_list), "蓝海电竞网咖");
        result(edit, ask, map.get());
        map.pause().stop().destroy();
        assertEquals("蓝海电竞网咖", field(edit, R.id.position));
        assertEquals("文三路90号", field(edit, R.id.addrinfo));

        click(edit, R.id.title_bar_right);
        waitUntil("the save", () -> toasted("保存成功"));
        assertTrue(edit.isFinishing());
        State.Bar bar = server().state().bar("EB1002");
        assertEquals("阿拉丁电竞", bar.barName);
        assertEquals("黄蓉", bar.contacts);
        assertEquals("13699990000", bar.contactNumber);
        assertEquals("文三路90号", bar.address);
        assertEquals("120.1399_30.2806", bar.coordinate);
        android.view.View d = detail(page);
        waitUntil("the new name", () -> text(d, R.id.bar_name).equals("阿拉丁电竞"));
        assertEquals("黄蓉 13699990000", text(d, R.id.bar_contact));
        assertEquals("文三路90号", text(d, R.id.bar_addr));
    }

    @Test
    public void unchangedOrEmptyInputIsRefusedAndLeavingAsksFirst() {
        Activity page = cafePage(mainScreen(ADMIN, ADMIN_PWD), "星云网咖");
        Activity edit = edit(page);
        // a café with a stored position: nothing changed is nothing changed
        click(edit, R.id.title_bar_right);
        assertEquals("信息未变更", toast());
        edit.onBackPressed();
        assertTrue(edit.isFinishing());

        edit = edit(page);
        type(edit, R.id.barname, "  ");
        click(edit, R.id.title_bar_right);
        assertEquals("网吧名称不能为空", toast());
        // saving from the unsaved-changes notice is refused the same way
        edit.onBackPressed();
        tapInDialog("保存");
        settle(500);
        assertEquals(0, server().calls("saveBarInfo"));
        edit.onBackPressed();
        assertTrue(dialogText().contains("变更未保存"));
        assertFalse(edit.isFinishing());
        tapRow(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不保存");
        assertTrue(edit.isFinishing());
        assertEquals("星云网咖", server().state().bar("EB1001").barName);
    }

    @Test
    public void contactPickerAsksForThePermissionAndHandlesNoneOrSeveralNumbers() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity edit = edit(cafePage(mainScreen(ADMIN, ADMIN_PWD), "阿拉丁网吧"));
        click(edit, R.id.img_contacts);
        ShadowActivity.PermissionsRequest ask = shadowOf(edit).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, ask.requestedPermissions);
        edit.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您拒绝了权限，可以到设置中心打开", toast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Contacts.numbers = new String[]{"13611112222", "057188886666"};
        pickContact(edit);
        assertTrue(dialogText().contains("存在多个号码"));
        tapRow(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "057188886666");
        assertEquals("黄蓉", field(edit, R.id.contacter));
        assertEquals("057188886666", field(edit, R.id.phone));

        Contacts.numbers = new String[0];
        pickContact(edit);
        assertEquals("当前联系人暂无联系号码", toast());
        assertEquals("", field(edit, R.id.phone));
        Contacts.numbers = new String[]{"13699990000"};
    }
}
