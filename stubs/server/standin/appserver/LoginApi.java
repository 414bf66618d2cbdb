package standin.appserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import static standin.appserver.Call.answer;
import static standin.appserver.Call.fail;
import static standin.appserver.Call.map;
import static standin.appserver.Call.ok;

/**
 * Stand-in for the app's server: /shunXW/loginServlet, one method per bussiseType. No session needed.
 */
class LoginApi {

    static final int MAX_FAILS = 5;
    static final int LOCK_SECONDS = 300;

    static JsonObject advertisementPage(Call c) {
        if (c.st.advert == null) return fail(0, "暂无广告");
        return ok(map("url", c.srv.url("advert.png"), "redirectUrl", c.srv.url("advert.html")));
    }

    /** loginType 1: loginPwd is the md5 of the password; 2: loginPwd is the SMS code (type 1) */
    static JsonObject login(Call c) {
        String name = c.str("loginName"), pwd = c.str("loginPwd"), device = c.str("deviceCode");
        State.User u = c.st.userByPhone(name);
        if (u == null) return fail(9, "用户不存在");
        if (u.disabled) return fail(-2, "您的账号已被停用");
        long left = (u.lockUntil - System.currentTimeMillis()) / 1000;
        if (left > 0) return answer(2, "密码错误次数过多", map("unlockTm", left));
        if (c.num("loginType") == 2) {
            if (!c.srv.checkCode(name, "1", pwd)) return fail(3, "验证码错误");
            if (!u.devices.contains(device)) u.devices.add(device);
        } else {
            if (!pwd.equalsIgnoreCase(u.pwd)) {
                if (++u.pwdFails >= MAX_FAILS) {
                    u.pwdFails = 0;
                    u.lockUntil = System.currentTimeMillis() + LOCK_SECONDS * 1000L;
                    return answer(2, "密码错误次数过多", map("unlockTm", LOCK_SECONDS));
                }
                return fail(3, "密码错误，还可尝试" + (MAX_FAILS - u.pwdFails) + "次");
            }
            if (u.devices.isEmpty()) u.devices.add(device);
            if (!u.devices.contains(device)) return fail(0, "当前设备异常，请进行身份验证");
        }
        u.pwdFails = 0;
        c.newSession = c.srv.newSession(u);
        return ok("登录成功", userInfo(u, null, null));
    }

    /** code: the QQ/WeChat identity; ssoType 1 QQ, 2 WeChat. Unknown identity: 2 with ssoType/ssoName */
    static JsonObject ssoLogin(Call c) {
        int ssoType = c.num("ssoType");
        String code = c.str("code");
        State.User u = State.first(c.st.users, x -> code.equals(ssoType == 1 ? x.qq : x.wx));
        if (u == null) {
            String name = nickname(c.str("extInfo"));
            c.srv.pendingSso.put(ssoType + "#" + name, code);
            return answer(2, "该账号未注册", map("ssoType", ssoType, "ssoName", name));
        }
        if (u.disabled) return fail(-2, "您的账号已被停用");
        c.newSession = c.srv.newSession(u);
        return ok("登录成功", userInfo(u, ssoType, nickname(c.str("extInfo"))));
    }

    /** loginName, loginPwd (md5), validCode; with ssoType + ssoName the pending QQ/WeChat identity is bound */
    static JsonObject reg(Call c) {
        String phone = c.str("loginName");
        if (c.st.userByPhone(phone) != null) return fail(-3, "账号已存在");
        if (c.str("loginPwd").isEmpty()) return fail(0, "请输入密码");
        if (!c.srv.checkCode(phone, "1", c.str("validCode"))) return fail(0, "验证码错误");
        State.User u = new State.User();
        u.id = State.nextId(c.st.users, x -> x.id);
        u.enId = "EU" + u.id;
        u.loginName = phone;
        u.pwd = c.str("loginPwd").toLowerCase();
        String ssoName = c.str("ssoName");
        u.realName = ssoName.isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : ssoName;
        String code = c.srv.pendingSso.remove(c.str("ssoType") + "#" + ssoName);
        if (code != null) {
            if (c.num("ssoType") == 1) u.qq = code;
            else u.wx = code;
        }
        c.st.users.add(u);
        return ok("注册成功", null);
    }

    static JsonObject sendValidCode(Call c) {
        String phone = c.str("phone"), type = c.str("type");
        if (!phone.matches("1\\d{10}")) return fail(0, "手机号码格式错误");
        if (type.equals("6") && c.st.userByPhone(phone) != null) return fail(0, "该手机号已注册");
        c.srv.newCode(phone, type);
        return ok("验证码发送成功", null);
    }

    static JsonObject validateCode(Call c) {
        String phone = c.str("phone");
        if (!c.srv.checkCode(phone, c.str("type"), c.str("validCode"))) return fail(0, "验证码错误");
        c.srv.verified.add(phone);
        return ok("验证成功", null);
    }

    /** uMobile, uPwd (md5): after validateCode for that phone, or by the session's own user */
    static JsonObject changePwd(Call c) {
        String phone = c.str("uMobile");
        State.User u = c.st.userByPhone(phone);
        if (u == null) return fail(9, "用户不存在");
        if (!c.srv.verified.remove(phone) && c.user != u) return fail(0, "请先验证手机号");
        if (c.str("uPwd").isEmpty()) return fail(0, "请输入密码");
        u.pwd = c.str("uPwd").toLowerCase();
        u.pwdFails = 0;
        u.lockUntil = 0;
        return ok("修改成功", null);
    }

    static JsonObject hasPhone(Call c) {
        return c.st.userByPhone(c.str("uMobile")) != null ? ok("该手机号已注册", null) : fail(0, "该手机号未注册");
    }

    /** the newest version, at the top level (NewVersionEntity) and in sxwRespone */
    static JsonObject queryUpdateFile(Call c) {
        State.AppVersion v = c.st.appVersion;
        Map<String, Object> info = map("newFile", v.newFile, "newFileUrl", c.srv.url("download/" + v.newFile),
                "verName", v.verName, "verCode", v.verCode, "fileSize", c.srv.apk().length,
                "tm", System.currentTimeMillis(), "updateTm", v.updateTm, "note", v.note);
        JsonObject o = ok(info);
        info.forEach((k, val) -> Call.top(o, k, val));
        return o;
    }

    /** sxwRespone of login / ssoLogin (the app stores it as its UserInfo) */
    static Map<String, Object> userInfo(State.User u, Integer ssoType, String ssoName) {
        Map<String, Object> m = map("loginName", u.loginName, "realName", u.realName,
                "companyName", u.companyName, "userType", u.userType, "unlockTm", 0);
        if (ssoType != null) {
            m.put("ssoType", ssoType);
            m.put("ssoName", ssoName);
        }
        return m;
    }

    static String nickname(String extInfo) {
        try {
            return JsonParser.parseString(extInfo).getAsJsonObject().get("nickname").getAsString();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
