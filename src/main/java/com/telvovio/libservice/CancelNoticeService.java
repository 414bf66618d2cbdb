package com.telvovio.libservice;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;

/**
 * 隐藏 DeskService 的前台通知: 以同一个通知 id (100) 进入前台, 随后退出前台并移除通知, 再结束自己.
 * DeskService 仍保持前台状态.
 */
public class CancelNoticeService extends Service {

    private final Handler _handler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= 18) {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.drawable.app_logo);
            startForeground(100, builder.build());
            _handler.postDelayed(() -> {
                stopForeground(true);
                stopSelf();
            }, 1000);
        } else {
            stopSelf();
        }
        return START_NOT_STICKY;
    }
}
