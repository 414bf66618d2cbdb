package com.telvovio.libservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.telvovio.libservice.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * Heartbeat parameters are static and read at every beat, so setRemoteParam changes apply from the
 * next tick.
 */
public class DeskService extends Service {
    public static Long barCode = 0L;
    public static int clientType = 0;
    public static String ip = "";
    public static String logId = "";
    /**
     * Set by AppHeart on a heartbeat error; cleared only when startThreadHeart runs again.
     */
    public static boolean pauseTag =false;//暂停心跳标记


    public static void resetParam(){
        barCode = 0L;
        clientType = 0;
        ip ="";
        logId = "";
    }

    public static void setRemoteParam(Long barCode, int clientType, String ip, String logId){
        DeskService.barCode = barCode;
        DeskService.clientType = clientType;
        DeskService.ip = ip;
        DeskService.logId = logId;
    }

    private Timer watchdog;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command schedules another heartbeat chain, never cancelled here except by a
        // non-1 heartbeat result. Only one watchdog timer runs, cancelled at destroy.
        startThread();
        startThreadHeart();
        // START_STICKY has the system recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("DeskService","DeskService---->onCreate被调用，启动前台service");


        // API 18 and above need a visible notification with an icon for the foreground service.
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(100, new Notification());
        } else {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.drawable.app_logo);
            builder.setContentTitle("KeepAppAlive"); // android 4.3开启后台服务
            String desc = "DeskService is runing...";
            builder.setContentText(desc);
            startForeground(100, builder.build());
            //隐藏通知
            startService(new Intent(DeskService.this, CancelNoticeService.class));
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        watchdog.cancel();

        if (Build.VERSION.SDK_INT >= 18) {
            // 移除前台通知
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 100 matches the id passed to startForeground.
            nm.cancel(100);
        }

        Log.d("DeskService","DeskService---->onDestroy，前台service被杀死");
        // Destroying the service starts it again.
        Intent intent = new Intent(getApplicationContext(),DeskService.class);
        this.startService(intent);
    }

    //开启心跳设置调用接口线程
    private void startThreadHeart(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Timber.e("开始调用心跳接口");
                pauseTag = false;//标记开启心跳
                AppHeart.setHeart(barCode, clientType, ip, logId, new AppHeart.OnHeartSetListener() {
                    @Override
                    public void onHeart(int result, final int time) {
                        Timber.e("调用心跳接口成功 心跳间隔时间 time:"+ time);
                        //心跳间隔时间为0，不需要心跳
                        if (time <= 0) {
                            return;
                        }
                        // Only the first reply's interval sets the period, in seconds: 30 gives
                        // 30000 ms. Delay 0 sends a second call immediately. Values above 2147483
                        // overflow the int product.
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (pauseTag) {//暂停心跳设置
                                    Log.e("DeskService","暂停心跳设置");
                                    return;
                                }
                                Log.e("DeskService","时间到 调用心跳");
                                AppHeart.setHeart(barCode, clientType, ip, logId, new AppHeart.OnHeartSetListener() {

                                    @Override
                                    public void onHeart(int result, int appSetHeartTm) {
                                        // Any result other than 1 cancels this timer for good;
                                        // pauseTag only skips ticks.
                                        if(result != 1){//不等于1表示变更了，所以终止心跳检测
                                            timer.cancel();
                                        }
                                    }
                                });
                            }
                        }, 0, time * 1000);
                    }
                });
            }
        }).start();

    }

    private void startThread(){
        if (watchdog != null) {
            return;
        }
        watchdog = new Timer();
        watchdog.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.e("DeskService","DeskService Run");

                //如果辅助服务没有运行则开启
                if (!Utils.isServiceWork(DeskService.this, "com.telvovio.libservice.HelpService")){
                    Intent intent = new Intent(DeskService.this,HelpService.class);
                    startService(intent);
                    Log.e("DeskService","Start HelpService");
                }
            }
        },0,3000);
    }

}
