package standin.appserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server: the five servlets under /shunXW/ on 127.0.0.1 (JDK HttpServer + Gson),
 * the session cookie, SMS codes (written to the log), the WebView pages and a few static pages/files.
 * Each bussiseType is a static method of the servlet's class (LoginApi, BarApi, GroupApi, StaffApi,
 * UserApi) that computes its answer from the State and changes it.
 */
public class AppServer {

    /** key of the café id in remoteInfo (RemoteActivity's placeholder) */
    static final String REMOTE_DECRYPT_KEY = "REMOTE_DECRYPT_KEY_PLACEHOLDER";

    private static final Map<String, Class<?>> SERVLETS = new HashMap<>();
    /** bussiseTypes the WebViews open with GET; they answer HTML and need no session */
    static final List<String> PAGES = Arrays.asList("queryServerDetail", "queryClientDetail", "routeUrl");

    static {
        SERVLETS.put("loginServlet", LoginApi.class);
        SERVLETS.put("barInfoServlet", BarApi.class);
        SERVLETS.put("groupServlet", GroupApi.class);
        SERVLETS.put("staffServlet", StaffApi.class);
        SERVLETS.put("userInfoServlet", UserApi.class);
    }

    static class Session {
        final String id = UUID.randomUUID().toString();
        final int userId;
        /** the user's type when logging in (setHeart reports a change) */
        final String userType;

        Session(State.User u) {
            userId = u.id;
            userType = u.userType;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private volatile State state = State.load();
    private final Random random = new Random();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** "phone#type" -> code, and the last code per phone */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    /** phones whose code was just validated (changePwd) */
    final Set<String> verified = new HashSet<>();
    /** routeAccess token -> router id */
    final Map<String, Integer> routeTokens = new HashMap<>();
    /** "ssoType#ssoName" -> QQ/WeChat identity of an ssoLogin that found no account (reg binds it) */
    final Map<String, String> pendingSso = new HashMap<>();
    /** remoteInfo logId -> café id */
    final Map<String, Integer> remoteLogs = new HashMap<>();
    /** the bussiseTypes received, in order */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    // settings
    volatile String cafeHost = "127.0.0.1";
    volatile int relayPort, webSocketPort, webSocketPcPort;
    /** setHeart: forced result (null = computed) and the interval it hands out */
    volatile Integer heartResult;
    volatile int appSetHeartTm = 30;

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "appserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/shunXW/", this::handle);
    }

    public static AppServer start(int port) {
        try {
            AppServer s = new AppServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String address() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public State state() {
        return state;
    }

    public String lastSmsCode(String phone) {
        return lastCodes.get(phone);
    }

    /** back to the seed data, with no sessions, codes or forced heartbeat answer */
    public void reset() {
        state = State.load();
        sessions.clear();
        codes.clear();
        lastCodes.clear();
        verified.clear();
        routeTokens.clear();
        pendingSso.clear();
        remoteLogs.clear();
        calls.clear();
        heartResult = null;
        appSetHeartTm = 30;
    }

    /** how many calls of bussiseType the app has sent since the last reset */
    public int calls(String bussiseType) {
        return (int) calls.stream().filter(bussiseType::equals).count();
    }

    /** drops every session: the next call that needs one gets -999 */
    public void expireSessions() {
        sessions.clear();
    }

    /** where the café side (relay TCP, WebSocket for the app and for the PC agent) listens */
    public void setCafe(String host, int relayPort, int webSocketPort, int webSocketPcPort) {
        this.cafeHost = host;
        this.relayPort = relayPort;
        this.webSocketPort = webSocketPort;
        this.webSocketPcPort = webSocketPcPort;
    }

    /** setHeart's answer: result (null = computed from the state) and appSetHeartTm in seconds */
    public void setHeart(Integer result, int appSetHeartTm) {
        this.heartResult = result;
        this.appSetHeartTm = appSetHeartTm;
    }

    /** the newest app version queryUpdateFile reports */
    public void setAppVersion(String verName, int verCode) {
        synchronized (state) {
            state.appVersion.verName = verName;
            state.appVersion.verCode = verCode;
            state.appVersion.newFile = "shunxw-" + verName + ".apk";
        }
    }

    public static void main(String[] args) throws InterruptedException {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8084);
        System.out.println("App server stand-in at " + s.address() + "/shunXW/");
        Thread.currentThread().join();
    }

    // ---- sessions and SMS codes (used by the handlers) ----

    String newSession(State.User u) {
        Session s = new Session(u);
        sessions.put(s.id, s);
        return s.id;
    }

    String newCode(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "#" + type, code);
        lastCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    /** true (and the code is used up) when code is the one last sent to phone for type */
    boolean checkCode(String phone, String type, String code) {
        String key = phone + "#" + type;
        if (code.isEmpty() || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/shunXW/".length());
            if (path.startsWith("static/")) {
                serveStatic(ex, path.substring("static/".length()));
                return;
            }
            Class<?> api = SERVLETS.get(path);
            if (api == null) {
                send(ex, 404, "text/plain", "no such servlet".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            p.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            String type = p.getOrDefault("bussiseType", "");
            calls.add(type);
            String json = p.getOrDefault("requestJson", "").trim();
            JsonObject req;
            try {
                req = json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
            } catch (RuntimeException e) {
                reply(ex, null, Call.fail(-97, "参数解析错误"));
                return;
            }
            Call c = new Call(this, type, req);
            c.session = session(ex);
            Object out;
            synchronized (state) {
                c.user = c.session == null ? null : state.user(c.session.userId);
                Method m = handler(api, type);
                if (m == null) {
                    out = Call.fail(-90, "无效的接口类型");
                } else if (api != LoginApi.class && !PAGES.contains(type) && c.user == null) {
                    out = Call.fail(-999, "session过期");
                } else {
                    out = m.invoke(null, c);
                }
            }
            if (out instanceof String) {
                send(ex, 200, "text/html;charset=UTF-8", ((String) out).getBytes(StandardCharsets.UTF_8));
                return;
            }
            System.out.println("[appserver] " + type + " -> " + ((JsonObject) out).get("result"));
            reply(ex, c.newSession, (JsonObject) out);
        } catch (Exception e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            cause.printStackTrace();
            reply(ex, null, Call.fail(-99, "服务器异常：" + cause));
        }
    }

    private static Method handler(Class<?> api, String type) {
        try {
            return api.getDeclaredMethod(type, Call.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private Session session(HttpExchange ex) {
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList())) {
            for (String part : h.split("[;,]")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID") && sessions.containsKey(kv[1])) {
                    return sessions.get(kv[1]);
                }
            }
        }
        return null;
    }

    private void reply(HttpExchange ex, String newSession, JsonObject out) throws IOException {
        if (newSession != null) {
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + newSession + "; Path=/");
        }
        send(ex, 200, "application/json;charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static Map<String, String> form(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return m;
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                m.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (IOException | IllegalArgumentException e) {
                // not form data
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- pages and files this server hands out by URL ----

    String url(String file) {
        return address() + "/shunXW/static/" + file;
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** a small HTML page: a title and rows of label / value */
    static String page(String title, Map<String, Object> rows) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head>"
                + "<body><h3>" + esc(title) + "</h3><table>");
        for (Map.Entry<String, Object> r : rows.entrySet()) {
            sb.append("<tr><th align=\"left\">").append(esc(r.getKey())).append("</th><td>")
                    .append(esc(String.valueOf(r.getValue()))).append("</td></tr>");
        }
        return sb.append("</table></body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void serveStatic(HttpExchange ex, String file) throws IOException {
        String html = null;
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        synchronized (state) {
            if (file.equals("advert.png")) {
                send(ex, 200, "image/png", advertPng());
                return;
            } else if (file.equals("advert.html") && state.advert != null) {
                html = page(state.advert.title, Call.map("活动", state.advert.text));
            } else if (file.equals("webcall.html")) {
                html = page("在线咨询", Call.map("客服", "您好，请问有什么可以帮您？", "服务时间", "9:00-21:00"));
            } else if (file.equals("bill.html")) {
                State.Bar b = State.first(state.bars, x -> x.wwBarId.equals(q.getOrDefault("wwBarId", "")));
                if (b != null) {
                    html = page(b.barName + " 账单", Call.map("网维编号", b.wwBarId, "版本", b.wwVersion,
                            "状态", b.statState, "到期时间", b.expDate));
                }
            } else if (state.appVersion != null && file.equals("download/" + state.appVersion.newFile)) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
                return;
            }
        }
        if (html == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** placeholder of the new app version's package */
    byte[] apk() {
        return ("placeholder package of version " + state.appVersion.verName).getBytes(StandardCharsets.UTF_8);
    }

    /** placeholder advert picture: an orange card with a white band */
    private static byte[] advertPng() throws IOException {
        BufferedImage img = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xFF8A3D));
        g.fillRect(0, 0, 360, 640);
        g.setColor(Color.WHITE);
        g.fillRect(40, 280, 280, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
