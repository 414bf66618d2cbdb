package com.iflytek.autoupdate.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Minimal replacement of the outside update SDK's class: shows and cancels notifications by tag
 * and id through the system NotificationManager.
 */
public class NotifyManager {

    private static NotifyManager sInstance;
    private final NotificationManager manager;

    private NotifyManager(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static synchronized NotifyManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotifyManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void show(String tag, long id, Notification notification) {
        manager.notify(tag, (int) id, notification);
    }

    public void cancel(String tag, long id) {
        manager.cancel(tag, (int) id);
    }

    public void cancelAll() {
        manager.cancelAll();
    }
}
