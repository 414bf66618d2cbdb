package standin.cafe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.xxtea.XXTEA;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the café side, on 127.0.0.1: the p2p relay (TCP, 44-byte header + XXTEA/Base64 bodies), the
 * café server's answers behind it (client list from seed.json, file list / download / delete over a real
 * local folder, remote control), the mini HTTP file server for downloads, and the WebSocket relay with a PC
 * agent that streams a generated desktop as raw I420 frames and logs the input events it gets.
 */
public class CafeSide {

    /** the project's placeholder keys: MonitorThread both ways; the remote path asks with socket_key, answers with XXTEA_KEY */
    static final String RTC_INNER_KEY = "RTC_INNER_KEY_PLACEHOLDER";
    static final String SOCKET_KEY = "SOCKET_KEY_PLACEHOLDER";
    static final String XXTEA_KEY = "XXTEA_KEY_PLACEHOLDER";
    static final int MAGIC = 0x3F45C2A2;

    private final ServerSocket relay;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "cafe-relay");
        t.setDaemon(true);
        return t;
    });
    private final AtomicInteger talkIds = new AtomicInteger();
    private final JsonObject onlines;
    final CafeFiles files;
    final CafeDesk desk;

    private CafeSide(Path folder) throws IOException {
        relay = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        try (Reader r = new InputStreamReader(CafeSide.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            onlines = JsonParser.parseReader(r).getAsJsonObject().getAsJsonObject("onlines");
        }
        files = new CafeFiles(folder);
        desk = new CafeDesk();
    }

    public static CafeSide start(Path folder) {
        try {
            CafeSide c = new CafeSide(folder.toAbsolutePath().normalize());
            c.pool.execute(c::accept);
            return c;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int relayPort() {
        return relay.getLocalPort();
    }

    public int webSocketPort() {
        return desk.appPort();
    }

    public int webSocketPcPort() {
        return desk.pcPort();
    }

    public int httpPort() {
        return files.httpPort();
    }

    /** what the PC agent received, oldest first: "mouse <msg> <x> <y>", "key <action> <vk>", "command <cmd>" */
    public List<String> inputEvents() {
        return desk.inputEvents();
    }

    /** the PC agents hang: no more frames, their connections stay open */
    public void hangDesks() {
        desk.hung = true;
    }

    public void stop() {
        try {
            relay.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
        files.stop();
        desk.stop();
    }

    public static void main(String[] args) throws Exception {
        Path folder = args.length > 0 ? Paths.get(args[0]) : Files.createTempDirectory("cafe");
        CafeSide c = start(folder);
        System.out.println("Café side stand-in over " + folder + ": relay " + c.relayPort() + ", WebSocket app "
                + c.webSocketPort() + " / PC " + c.webSocketPcPort() + ", HTTP " + c.httpPort());
        Thread.currentThread().join();
    }

    // ---- relay ----

    private void accept() {
        while (!relay.isClosed()) {
            try {
                Socket s = relay.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** one request frame in, exactly one answer frame out, until the peer closes */
    private void serve(Socket s) {
        int talk = talkIds.incrementAndGet();
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                byte[] head = new byte[44];
                in.readFully(head);
                ByteBuffer h = ByteBuffer.wrap(head);
                if (h.getInt() != MAGIC) return;
                h.getInt();
                byte[] body = new byte[h.getInt()];
                long barCode = h.getLong();
                in.readFully(body);
                String reply = answer(barCode, head, new String(body, StandardCharsets.UTF_8));
                if (reply == null) return;
                byte[] replyBytes = reply.getBytes(StandardCharsets.UTF_8);
                ByteBuffer r = ByteBuffer.wrap(head.clone());
                r.putInt(8, replyBytes.length);
                r.putInt(40, talk);
                out.write(r.array());
                out.write(replyBytes);
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    /** decrypts {"rtcRequest","Cex","CexStr"} with whichever request key fits and encrypts the answer back */
    private String answer(long barCode, byte[] head, String body) {
        JsonObject wrapper = JsonParser.parseString(body).getAsJsonObject();
        String rtcRequest = wrapper.get("rtcRequest").getAsString();
        String cex = wrapper.get("CexStr").getAsString();
        String replyKey = RTC_INNER_KEY;
        String json = decrypt(rtcRequest, RTC_INNER_KEY, cex);
        if (json == null) {
            json = decrypt(rtcRequest, SOCKET_KEY, cex);
            replyKey = XXTEA_KEY;
        }
        if (json == null) return null;
        JsonObject req = JsonParser.parseString(json).getAsJsonObject();
        JsonObject res = handle(barCode, target(head), req);
        JsonObject reply = new JsonObject();
        if (req.get("businessId").getAsInt() == 110017) reply.add("businessId", req.get("businessId"));
        reply.add("rtcResponse", res);
        return XXTEA.encryptToBase64String(XXTEA.encryptToBase64String(reply.toString(), cex), replyKey);
    }

    private static String decrypt(String data, String key, String cex) {
        String inner = XXTEA.decryptBase64StringToString(data, key);
        return inner == null ? null : XXTEA.decryptBase64StringToString(inner, cex);
    }

    /** the header's target "ip:port" (the café's inner server or PC) */
    private static String target(byte[] head) {
        int len = 0;
        while (len < 16 && head[22 + len] != 0) len++;
        return new String(head, 22, len, StandardCharsets.US_ASCII) + ":" + (ByteBuffer.wrap(head).getShort(38) & 0xFFFF);
    }

    private JsonObject handle(long barCode, String target, JsonObject req) {
        int businessId = req.get("businessId").getAsInt();
        JsonObject res;
        switch (businessId) {
            case 100045:
                res = status("0", "");
                JsonElement list = onlines.get(String.valueOf(barCode));
                res.add("onlines", list == null ? new JsonArray() : list);
                break;
            case 110010:
                res = files.list(req.get("filePath").getAsString());
                break;
            case 110012:
                res = files.download(req);
                break;
            case 110013:
                res = files.delete(req);
                break;
            case 110017:
                String suuId = req.get("suuId").getAsString();
                desk.startAgent(target, suuId, req.get("RemoteIp").getAsString(), req.get("RemotePort").getAsInt());
                res = status("0", "");
                res.addProperty("suuId", suuId);
                break;
            default:
                res = status("-1", "不支持的业务");
        }
        res.addProperty("businessId", businessId);
        if (req.has("sessionId")) res.add("sessionId", req.get("sessionId"));
        return res;
    }

    static JsonObject status(String status, String errorInfo) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("errorInfo", errorInfo);
        return o;
    }
}
