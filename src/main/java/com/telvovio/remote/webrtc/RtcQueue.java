/*
 * Keeps a class-level LinkedBlockingQueue of RemoteReqParam limited to 100 entries.
 */
package com.telvovio.remote.webrtc;

import java.util.concurrent.LinkedBlockingQueue;

public class RtcQueue {
    private static LinkedBlockingQueue<RemoteReqParam> queue = new LinkedBlockingQueue<>(100);
}
