package standin.cafe;

import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Remote desktop: the WebSocket relay (one port for the app, one for PC agents) pairs the two sides by the
 * suuId of their login frames and passes binary messages through; the PC agent streams a generated desktop
 * (raw I420 frames with a marker at the mouse) and logs the input events it gets. Messages are the 72-byte
 * media frames of MessageSocketSender. A new remote session for the same PC closes the previous app's
 * socket (kicked off). The cursor turns into the vertical-resize arrow on the task bar's top edge.
 */
class CafeDesk {

    static final int MAGIC = 0xF1C8A75E;
    static final int WIDTH = 640, HEIGHT = 360;

    private final Relay app = new Relay(true), pc = new Relay(false);
    private final Map<String, Agent> agents = new ConcurrentHashMap<>();
    /** target PC "ip:port" -> suuId of its current session */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final List<String> inputEvents = Collections.synchronizedList(new ArrayList<>());
    /** the PCs stop sending while their connections stay open */
    volatile boolean hung;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "cafe-agent");
        t.setDaemon(true);
        return t;
    });

    CafeDesk() {
        app.start();
        pc.start();
        try {
            app.started.await();
            pc.started.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    int appPort() {
        return app.getPort();
    }

    int pcPort() {
        return pc.getPort();
    }

    List<String> inputEvents() {
        synchronized (inputEvents) {
            return new ArrayList<>(inputEvents);
        }
    }

    void stop() {
        timer.shutdownNow();
        for (Agent a : agents.values()) a.close();
        try {
            app.stop(500);
            pc.stop(500);
        } catch (InterruptedException ignored) {
        }
    }

    /** 110017: the PC behind target joins the relay at ip:port under suuId */
    void startAgent(String target, String suuId, String ip, int port) {
        String old = sessions.put(target, suuId);
        if (old != null && !old.equals(suuId)) {
            WebSocket kicked = app.bySuuId.remove(old);
            if (kicked != null) kicked.close();
            Agent a = agents.remove(old);
            if (a != null) a.close();
        }
        Agent agent = new Agent(URI.create("ws://" + ip + ":" + port + "/"), suuId);
        agents.put(suuId, agent);
        agent.connect();
    }

    static ByteBuffer frame(int streamType, long[] args, byte[] body) {
        int len = body == null ? 0 : body.length;
        ByteBuffer b = ByteBuffer.allocate(72 + len);
        b.putInt(MAGIC).putInt(streamType).putInt(0).putLong(0L);
        for (long a : args) b.putLong(a);
        b.putInt(len);
        if (body != null) b.put(body);
        b.flip();
        return b;
    }

    static byte[] login(String suuId) {
        return frame(0x6815, new long[]{0x1002, 2, 0, 0, 0, 0}, ("{\"suuId\":\"" + suuId + "\"}").getBytes(StandardCharsets.UTF_8)).array();
    }

    /** suuId of a login frame, else null */
    static String loginSuuId(ByteBuffer msg) {
        if (msg.remaining() < 72 || msg.getInt(0) != MAGIC || msg.getInt(4) != 0x6815 || msg.getLong(20) != 0x1002) return null;
        byte[] body = new byte[msg.getInt(68)];
        ByteBuffer dup = msg.duplicate();
        dup.position(72);
        dup.get(body);
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("suuId").getAsString();
    }

    /** one side of the WebSocket relay */
    private class Relay extends WebSocketServer {
        final boolean isApp;
        final Map<String, WebSocket> bySuuId = new ConcurrentHashMap<>();
        final java.util.concurrent.CountDownLatch started = new java.util.concurrent.CountDownLatch(1);

        Relay(boolean isApp) {
            super(new InetSocketAddress("127.0.0.1", 0));
            this.isApp = isApp;
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public void onMessage(WebSocket conn, ByteBuffer message) {
            String suuId = loginSuuId(message);
            if (suuId != null) {
                conn.setAttachment(suuId);
                bySuuId.put(suuId, conn);
                return;
            }
            String own = conn.getAttachment();
            WebSocket peer = own == null ? null : (isApp ? pc : app).bySuuId.get(own);
            if (peer != null && peer.isOpen()) peer.send(message);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            String own = conn.getAttachment();
            if (own == null || !bySuuId.remove(own, conn)) return;
            if (isApp) {
                Agent a = agents.remove(own);
                if (a != null) a.close();
                sessions.values().remove(own);
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            started.countDown();
        }
    }

    /** the PC: logs in, sends a desktop frame every 500 ms, logs the input it gets */
    private class Agent extends WebSocketClient {
        final String suuId;
        volatile long mouseX = WIDTH / 2, mouseY = HEIGHT / 2;
        private long cursor = -3;
        private java.util.concurrent.ScheduledFuture<?> frames;

        Agent(URI uri, String suuId) {
            super(uri);
            this.suuId = suuId;
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            send(login(suuId));
            send(frame(0x6815, new long[]{0x9005, -3, 0, 0, 0, 0}, null));//normal cursor
            frames = timer.scheduleAtFixedRate(() -> {
                if (isOpen() && !hung) send(frame(0x6814, new long[]{0, WIDTH, HEIGHT, 0, 0, 0}, desktop()));
            }, 0, 500, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onMessage(ByteBuffer msg) {
            while (msg.remaining() >= 72) {
                int start = msg.position();
                int type = msg.getInt(start + 4);
                long[] a = new long[6];
                for (int i = 0; i < 6; i++) a[i] = msg.getLong(start + 20 + 8 * i);
                msg.position(start + 72 + msg.getInt(start + 68));
                if (type != 0x6815) continue;
                if (a[0] == 0x9007) {
                    mouseX = a[2];
                    mouseY = a[3];
                    inputEvents.add("mouse " + a[1] + " " + a[2] + " " + a[3]);
                    long shape = Math.abs(mouseY - (HEIGHT - 24)) <= 2 ? 11 : -3;
                    if (shape != cursor) send(frame(0x6815, new long[]{0x9005, cursor = shape, 0, 0, 0, 0}, null));
                } else if (a[0] == 0x9006) {
                    inputEvents.add("key " + a[1] + " " + a[2]);
                } else if (a[0] == 0x1006) {
                    inputEvents.add("command " + a[1]);
                }
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            if (frames != null) frames.cancel(false);
        }

        @Override
        public void onError(Exception ex) {
        }

        /** I420: a grey gradient with a dark task bar and a white square at the mouse; blue-ish chroma */
        private byte[] desktop() {
            byte[] f = new byte[WIDTH * HEIGHT * 3 / 2];
            for (int y = 0; y < HEIGHT; y++) {
                for (int x = 0; x < WIDTH; x++) {
                    int v = y >= HEIGHT - 24 ? 40 : 80 + (x + y) * 120 / (WIDTH + HEIGHT);
                    if (Math.abs(x - mouseX) < 6 && Math.abs(y - mouseY) < 6) v = 235;
                    f[y * WIDTH + x] = (byte) v;
                }
            }
            int q = WIDTH * HEIGHT / 4;
            java.util.Arrays.fill(f, WIDTH * HEIGHT, WIDTH * HEIGHT + q, (byte) 150);//U
            java.util.Arrays.fill(f, WIDTH * HEIGHT + q, f.length, (byte) 110);//V
            return f;
        }
    }
}
