/*
 * Runs a MonitorThread on a new thread and keeps it in static t, which P2pUtils.closeSocket later
 * interrupts.
 */
package com.telvovio.libcommon.widgets.p2pServer;

public class GameMonitor {

    public static Thread t;

    /**
     * 开启游戏监控
     */
    public void startMonitor(ConnParam param,String sessionId,long userId){
        t = new Thread(new MonitorThread(param,sessionId,userId));
        t.start();
    }
}
