/*
 * Lets an activity pick a contact from the system contacts app and turns the returned contact URI
 * into a two-element array: the display name, then the phone numbers joined by commas. pickContact
 * stores the application's content resolver in the shared instance and starts the picker with
 * request code 2. The host activity forwards its result to onActivityResult, which hands the URI
 * to getPhoneContacts. That method runs two queries: one on the picked contact row and one on its
 * phone rows.
 */
package com.telvovio.libcommon.utils;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v7.app.AppCompatActivity;

public class ContactsUtil {

    /**
     * Created lazily on the first getInstance call; every caller shares this one instance and
     * therefore its stored resolver.
     */
    private static ContactsUtil mInstance;

    private AppCompatActivity mActivity;

    private ContentResolver mResolver;

    public static ContactsUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ContactsUtil();
        }
        return mInstance;
    }

    /**
     * 打开系统通讯录
     */
    public void pickContact(AppCompatActivity activity) {
        // The application's content resolver is kept for getPhoneContacts, so pickContact must
        // run before onActivityResult.
        mResolver = activity.getApplicationContext().getContentResolver();

        Intent intent_Contacts = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
        activity.startActivityForResult(intent_Contacts, 2);
    }

    /**
     * Only request code 2 is handled: a null intent gives null, otherwise the name and number pair
     * from getPhoneContacts is returned. Any other code returns the fresh array with both slots
     * null, and resultCode is not consulted.
     */
    public String[] onActivityResult(int requestCode, int resultCode, Intent intent) {
        String[] contact = new String[2];
        switch (requestCode) {
            case 2:
                if (intent == null) {
                    return null;
                }
                Uri uri = intent.getData();
                contact = getPhoneContacts(uri);
                break;
        }
        return contact;
    }

    /**
     * Returns null when the query yields no cursor. Slot 0 holds DISPLAY_NAME of the first row.
     * Slot 1 holds the joined numbers, an empty string when the contact has none, or the fixed
     * marker set in the catch block when any step throws.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        String phoneValues = "";
        ContentResolver resolver = mResolver;
        //调用查询方法query (用户的uri, 要搜索的字段名, 指定搜索的条件, 条件值, 排序)
        Cursor cursor = resolver.query(uri, null, null, null, null);
        Cursor phone = null;
        if (cursor != null) {

            cursor.moveToFirst();
            try {
                // 联系人姓名
                int nameFieldColumnIndex = cursor.getColumnIndex(Contacts.DISPLAY_NAME);
                contact[0] = cursor.getString(nameFieldColumnIndex);
                // 联系人ID
                String contactId = cursor.getString(cursor.getColumnIndex(Phone._ID));
                // 联系人是否有电话号码
                boolean hasNumber = cursor.getInt(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER)) > 0;
                // The phone query runs only when HAS_PHONE_NUMBER is positive; the row's _ID value
                // is concatenated into the selection to match Phone.CONTACT_ID.
                if (hasNumber) {
                    phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
                            null,
                            null);
                    if (phone != null) {
                        if (phone.moveToFirst()) {
                            do {
                                String value = phone.getString(phone.getColumnIndex(Phone.NUMBER));
                                // The first usable number starts the list and later ones are
                                // appended after a comma. Empty values and the literal text "null"
                                // are dropped, so rows "111", "", "222" give "111,222".
                                if (phoneValues != null && phoneValues.equals("")) {
                                    if (value != null && !value.equals("") && !value.equals("null")) {
                                        phoneValues = value;
                                    }
                                } else {
                                    if (value != null && !value.equals("") && !value.equals("null")) {
                                        phoneValues = phoneValues + "," + value;
                                    }
                                }
                            } while (phone.moveToNext());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // After the catch, slot 1 is still filled and both cursors are closed below.
                phoneValues = "deniled";
            }
            contact[1] = phoneValues;
            if (phone != null) phone.close();
            if (cursor != null) cursor.close();
        } else {
            return null;
        }
        return contact;
    }
}
