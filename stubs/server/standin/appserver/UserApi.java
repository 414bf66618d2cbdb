package standin.appserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.appserver.Call.answer;
import static standin.appserver.Call.fail;
import static standin.appserver.Call.map;
import static standin.appserver.Call.ok;
import static standin.appserver.Call.top;

/**
 * Stand-in for the app's server: /shunXW/userInfoServlet (the session's account: profile, phone, gesture
 * lock, franchisees, QQ/WeChat binding, heartbeat, QR codes), one method per bussiseType.
 */
class UserApi {

    static final int GESTURE_TRIES = 5;
    static final int GESTURE_LOCK_SECONDS = 60;

    /** staff 1: the admin has team members */
    static JsonObject hasUser(Call c) {
        return ok(map("staff", c.st.members(c.user).isEmpty() ? 0 : 1));
    }

    /** uMobile: the admin (代理商) with that phone */
    static JsonObject hasAgent(Call c) {
        State.User a = c.st.userByPhone(c.str("uMobile"));
        if (a == null || !State.isAdmin(a)) return fail(0, "不存在该代理商");
        return ok(map("agentRealName", a.realName, "companyName", a.companyName));
    }

    /** realName; companyName for admins */
    static JsonObject editUserInfo(Call c) {
        if (c.str("realName").isEmpty()) return fail(0, "请输入用户名");
        c.user.realName = c.str("realName");
        if (State.isAdmin(c.user)) c.user.companyName = c.str("companyName");
        return ok("修改成功", null);
    }

    static JsonObject queryUserInfo(Call c) {
        State.User u = c.user;
        List<Object> agents = new ArrayList<>();
        for (State.Agent a : c.st.agents) {
            if (u.agents.contains(a.id)) agents.add(map("franchisee", a.userName, "id", String.valueOf(a.id), "enId", a.enId));
        }
        return ok(map("userInfo", map("userName", u.loginName, "realName", u.realName, "companyName", u.companyName,
                        "handPwd", u.gesturePwd == null ? 0 : 1, "permission", State.isAdmin(u) ? 1 : 0),
                "ssoInfo", map("QQ", u.qq == null ? 0 : 1, "WX", u.wx == null ? 0 : 1),
                "icafeInfo", agents));
    }

    /** type: code to the session user's own phone (1 password, 6 phone change) */
    static JsonObject sendIdCode(Call c) {
        c.srv.newCode(c.user.loginName, c.str("type"));
        return ok("验证码发送成功", null);
    }

    /** newPhone, validCode (sendValidCode type 6 to the new phone) */
    static JsonObject editUserName(Call c) {
        String phone = c.str("newPhone");
        if (!c.srv.checkCode(phone, "6", c.str("validCode"))) return fail(0, "验证码错误");
        if (c.st.userByPhone(phone) != null) return fail(0, "该手机号已注册");
        c.user.loginName = phone;
        return ok("绑定成功", null);
    }

    /** read raw: 1 set (totalNum tries left), 2 locked (unblockTm seconds), 3 not set */
    static JsonObject queryGesturePwd(Call c) {
        State.User u = c.user;
        if (u.gesturePwd == null) return top(answer(3, "未设置手势密码", null), "totalNum", 0, "unblockTm", 0);
        long left = (u.gestureLockUntil - System.currentTimeMillis()) / 1000;
        if (left > 0) return top(answer(2, "手势密码已锁定", null), "totalNum", 0, "unblockTm", left);
        return top(ok("已设置手势密码", null), "totalNum", GESTURE_TRIES - u.gestureFails, "unblockTm", 0);
    }

    /** optType 1 check gesturePwd, 2 check loginPwd (md5), 3 set gesturePwd, 4 clear; 2 = wrong or locked */
    static JsonObject operateGesturePwd(Call c) {
        State.User u = c.user;
        switch (c.num("optType")) {
            case 1: {
                long left = (u.gestureLockUntil - System.currentTimeMillis()) / 1000;
                if (left > 0) return locked("手势密码已锁定", left);
                if (u.gesturePwd != null && u.gesturePwd.equalsIgnoreCase(c.str("gesturePwd"))) {
                    u.gestureFails = 0;
                    return ok("验证成功", null);
                }
                if (++u.gestureFails >= GESTURE_TRIES) {
                    u.gestureFails = 0;
                    u.gestureLockUntil = System.currentTimeMillis() + GESTURE_LOCK_SECONDS * 1000L;
                    return locked("手势密码错误次数过多，已锁定", GESTURE_LOCK_SECONDS);
                }
                return locked("手势密码错误，还可输入" + (GESTURE_TRIES - u.gestureFails) + "次", 0);
            }
            case 2:
                if (!c.str("loginPwd").equalsIgnoreCase(u.pwd)) return locked("密码错误", 0);
                u.gestureFails = 0;
                u.gestureLockUntil = 0;
                return ok("验证成功", null);
            case 3:
                if (c.str("gesturePwd").isEmpty()) return fail(0, "手势密码为空");
                u.gesturePwd = c.str("gesturePwd").toLowerCase();
                u.gestureFails = 0;
                return ok("设置成功", null);
            case 4:
                if (u.gesturePwd == null) return locked("未设置手势密码", 0);
                u.gesturePwd = null;
                return ok("清除成功", null);
            default:
                return fail(0, "无效的操作");
        }
    }

    static JsonObject locked(String msg, long unblockTm) {
        return top(answer(2, msg, null), "msgInfo", map("result", 0, "unblockTm", unblockTm));
    }

    static State.Agent agent(Call c) {
        return State.first(c.st.agents, a -> a.userName.equals(c.str("userName")));
    }

    /** userName, password (plain) of a franchisee account */
    static JsonObject bindAgent(Call c) {
        State.Agent a = agent(c);
        if (a == null || !a.password.equals(c.str("password"))) return fail(0, "加盟商账号或密码错误");
        if (c.user.agents.contains(a.id)) return fail(0, "已绑定该加盟商");
        c.user.agents.add(a.id);
        return ok("绑定成功", null);
    }

    static JsonObject unBindAgent(Call c) {
        State.Agent a = State.first(c.st.agents, x -> x.enId.equals(c.str("enId")) || String.valueOf(x.id).equals(c.str("enId")));
        if (a == null || !c.user.agents.remove((Integer) a.id)) return fail(0, "未绑定该加盟商");
        return ok("解绑成功", null);
    }

    /** userName, password: the new password of a bound franchisee account */
    static JsonObject editAgent(Call c) {
        State.Agent a = agent(c);
        if (a == null || !c.user.agents.contains(a.id)) return fail(0, "未绑定该加盟商");
        if (c.str("password").isEmpty()) return fail(0, "请输入密码");
        a.password = c.str("password");
        return ok("修改成功", null);
    }

    static JsonObject loginOut(Call c) {
        c.srv.sessions.remove(c.session.id);
        return ok("退出成功", null);
    }

    /** code: QQ/WeChat identity, ssoType 1 QQ, 2 WeChat */
    static JsonObject ssoBind(Call c) {
        int type = c.num("ssoType");
        String code = c.str("code");
        if (code.isEmpty()) return fail(0, "绑定失败");
        State.User other = State.first(c.st.users, u -> code.equals(type == 1 ? u.qq : u.wx));
        if (other != null && other != c.user) return fail(0, "该账号已绑定其他用户");
        if (type == 1) c.user.qq = code;
        else c.user.wx = code;
        return ok("绑定成功", null);
    }

    static JsonObject unBind(Call c) {
        int type = c.num("ssoType");
        if ((type == 1 ? c.user.qq : c.user.wx) == null) return fail(0, "未绑定");
        if (type == 1) c.user.qq = null;
        else c.user.wx = null;
        return ok("解绑成功", null);
    }

    /** read raw: webCallAddress at the top level */
    static JsonObject webCallAddress(Call c) {
        if (c.st.webCallAddress.isEmpty()) return fail(0, "暂未开通在线咨询");
        return top(ok(null), "webCallAddress", c.srv.url(c.st.webCallAddress));
    }

    /** the admin of the session user's team */
    static JsonObject agentInfo(Call c) {
        State.User a = c.st.user(c.user.teamOwner);
        if (a == null) return fail(0, "您还没有加入团队");
        return ok(map("agentRealName", a.realName, "companyName", a.companyName));
    }

    /** barCode, clientType, ip, logId of a remote session; 0 lost the café, 1 ok, 2 identity changed, 3 disabled */
    static JsonObject setHeart(Call c) {
        int result;
        if (c.srv.heartResult != null) {
            result = c.srv.heartResult;
        } else if (c.user.disabled) {
            result = 3;
        } else if (!c.user.userType.equals(c.session.userType)) {
            result = 2;
        } else {
            State.Bar b = c.st.bar(c.str("barCode"));
            result = c.num("barCode") != 0 && (b == null || !c.st.manages(c.user, b)) ? 0 : 1;
        }
        String[] msgs = {"失去网吧的管理权限", "成功", "身份变更", "账号已被停用"};
        return top(answer(result, result >= 0 && result < 4 ? msgs[result] : "", null), "appSetHeartTm", c.srv.appSetHeartTm);
    }

    /** qrCode of a web login; type 1 scanned (answers qrCode at the top level), 2 confirmed */
    static JsonObject scanQRCode(Call c) {
        String code = c.str("qrCode");
        if (!c.st.qrCodes.contains(code)) return fail(0, "二维码已失效");
        if (c.num("type") == 2) {
            c.st.qrCodes.remove(code);
            c.st.confirmedQrCodes.add(code);
            return ok("确认成功", null);
        }
        return top(ok(null), "qrCode", code);
    }

    /** uuId, openSource from a café's QR code: the café becomes the session admin's */
    static JsonObject barBind(Call c) {
        State.Bar b = State.first(c.st.bars, x -> !x.uuId.isEmpty() && x.uuId.equals(c.str("uuId")));
        if (b == null) return fail(0, "网吧不存在");
        if (!State.isAdmin(c.user)) return fail(0, "只有管理员可以绑定网吧");
        if (b.ownerId == c.user.id) return fail(0, "已绑定该网吧");
        if (b.ownerId != 0) return fail(0, "该网吧已被其他账号绑定");
        b.ownerId = c.user.id;
        return ok("绑定成功", null);
    }
}
