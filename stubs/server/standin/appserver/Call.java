package standin.appserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: one call (bussiseType + requestJson + the session's user) and the
 * helpers that read its keys and build the answer {result, msg, sxwRespone}.
 */
class Call {
    static final Gson GSON = new Gson();

    final AppServer srv;
    final State st;
    final String type;
    final JsonObject req;
    AppServer.Session session;
    State.User user;
    /** session id to hand out with Set-Cookie (login, ssoLogin) */
    String newSession;

    Call(AppServer srv, String type, JsonObject req) {
        this.srv = srv;
        this.st = srv.state();
        this.type = type;
        this.req = req;
    }

    /** a key of requestJson as text ("" when missing) */
    String str(String key) {
        JsonElement e = req.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    int num(String key) {
        try {
            return Integer.parseInt(str(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** comma separated ids of a key */
    List<String> list(String key) {
        List<String> out = new ArrayList<>();
        for (String s : str(key).split(",")) {
            if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    /** a café the session's user manages, by the id in key */
    State.Bar bar(String key) {
        State.Bar b = st.bar(str(key));
        return b != null && st.manages(user, b) ? b : null;
    }

    static JsonObject answer(int result, String msg, Object sxwRespone) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("msg", msg);
        if (sxwRespone != null) o.add("sxwRespone", GSON.toJsonTree(sxwRespone));
        return o;
    }

    static JsonObject ok(Object sxwRespone) {
        return answer(1, "成功", sxwRespone);
    }

    static JsonObject ok(String msg, Object sxwRespone) {
        return answer(1, msg, sxwRespone);
    }

    static JsonObject fail(int result, String msg) {
        return answer(result, msg, null);
    }

    /** answer with more keys at the top level (callers that read the raw JSON) */
    static JsonObject top(JsonObject o, Object... kv) {
        for (Map.Entry<String, JsonElement> e : GSON.toJsonTree(map(kv)).getAsJsonObject().entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    /** ordered map from key, value, key, value... */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
