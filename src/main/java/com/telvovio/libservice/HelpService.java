package com.telvovio.libservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.telvovio.libservice.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Every 3 seconds this service starts DeskService if it is not running. Only one timer runs at a
 * time, and it is cancelled when the service is destroyed.
 */
public class HelpService extends Service {

    private Timer timer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("HelpService","onStartCommand");
        startThread();
        // After a kill, the system restarts the service and redelivers the last intent.
        return START_REDELIVER_INTENT;
    }

    private void startThread(){
        if (timer != null) {
            return;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.e("HelpService","HelpService Run: " + System.currentTimeMillis());

                //如果后台服务没有运行则开启
                if (!Utils.isServiceWork(HelpService.this, "com.telvovio.libservice.DeskService")){
                    Intent intent = new Intent(HelpService.this,DeskService.class);
                    startService(intent);

                }
            }
        },0,3000);
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
