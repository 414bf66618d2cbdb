package com.iflytek.autoupdate.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Minimal replacement of the outside update SDK's class: builds the download notifications.
 */
public class NotificationFactory {

    /**
     * The system download icon while downloading, the finished one when done, else the app icon.
     */
    public static int getIcon(Context context, boolean finished, boolean downloading) {
        if (downloading) {
            return android.R.drawable.stat_sys_download;
        }
        if (finished) {
            return android.R.drawable.stat_sys_download_done;
        }
        return context.getApplicationInfo().icon;
    }

    public static Notification createProgress(Context context, int icon, Intent intent, Intent fullScreenIntent,
                                              String title, String text, long current, long total) {
        Notification.Builder builder = builder(context, icon, intent, fullScreenIntent, title, text);
        builder.setOngoing(true);
        if (total > 0) {
            builder.setProgress(100, (int) (current * 100 / total), false);
        } else {
            builder.setProgress(100, 0, true);
        }
        return builder.build();
    }

    public static Notification create(Context context, int icon, Intent intent, Intent fullScreenIntent,
                                      String title, String text) {
        Notification.Builder builder = builder(context, icon, intent, fullScreenIntent, title, text);
        builder.setAutoCancel(true);
        return builder.build();
    }

    private static Notification.Builder builder(Context context, int icon, Intent intent, Intent fullScreenIntent,
                                                String title, String text) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, flags));
        if (fullScreenIntent != null) {
            builder.setFullScreenIntent(PendingIntent.getActivity(context, 0, fullScreenIntent, flags), true);
        }
        return builder;
    }
}
