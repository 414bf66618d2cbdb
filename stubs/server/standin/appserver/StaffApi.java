package standin.appserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

import static standin.appserver.Call.fail;
import static standin.appserver.Call.map;
import static standin.appserver.Call.ok;

/**
 * Stand-in for the app's server: /shunXW/staffServlet (an admin's team: applications, members and the
 * cafés allotted to them; joining and leaving a team), one method per bussiseType.
 */
class StaffApi {

    /** a working member of the session admin's team, by the id in key (number or enId) */
    static State.User member(Call c, String key) {
        State.User u = c.st.user(c.str(key));
        return u != null && State.isAdmin(c.user) && u.teamOwner == c.user.id ? u : null;
    }

    /** userId (technician), barId (café) */
    static JsonObject delUserBar(Call c) {
        State.User u = member(c, "userId");
        State.Bar b = c.bar("barId");
        if (u == null || b == null) return fail(0, "移除失败");
        b.technicians.remove((Integer) u.id);
        return ok("移除成功", null);
    }

    /** userId; type 1 accept the application, 2 refuse it, 3 mark the member as left, 4 delete a left member */
    static JsonObject editUserStatus(Call c) {
        if (!State.isAdmin(c.user)) return fail(0, "无权限");
        State.User u = c.st.user(c.str("userId"));
        int type = c.num("type");
        if (u == null) return fail(0, "用户不存在");
        if (type == 1 || type == 2) {
            if (u.applyTo != c.user.id) return fail(0, "申请不存在");
            u.applyTo = 0;
            if (type == 1) {
                u.teamOwner = c.user.id;
                u.userType = "7";
                u.status = 1;
                u.companyName = c.user.companyName;
            }
        } else if (type == 3 || type == 4) {
            if (u.teamOwner != c.user.id || u.status != (type == 3 ? 1 : 2)) return fail(0, "成员状态不对");
            c.st.unallot(u);
            if (type == 3) {
                u.status = 2;
            } else {
                u.teamOwner = 0;
                u.userType = "6";
                u.status = 1;
            }
        } else {
            return fail(0, "无效的操作");
        }
        return ok("操作成功", null);
    }

    /** uMobile: the admin whose team the session's user applies to */
    static JsonObject joinTeam(Call c) {
        State.User admin = c.st.userByPhone(c.str("uMobile"));
        State.User me = c.user;
        if (admin == null || !State.isAdmin(admin)) return fail(0, "不存在该代理商");
        if (admin == me) return fail(0, "不能加入自己的团队");
        if (me.teamOwner != 0) return fail(0, "您已加入团队");
        if (!c.st.members(me).isEmpty()) return fail(0, "您已有团队成员，不能加入其他团队");
        if (me.applyTo == admin.id) return fail(0, "已提交过申请，请等待审核");
        me.applyTo = admin.id;
        return ok("已提交申请", null);
    }

    /** the session's user leaves the team and is an admin of his own again */
    static JsonObject exitTeam(Call c) {
        State.User me = c.user;
        if (me.teamOwner == 0) return fail(0, "您还没有加入团队");
        c.st.unallot(me);
        me.teamOwner = 0;
        me.userType = "6";
        me.status = 1;
        return ok("已退出团队", null);
    }

    /** the admin's applications (apply) and members (myTeam; status 1 working, 2 left) */
    static JsonObject myTeam(Call c) {
        if (!State.isAdmin(c.user)) return fail(0, "无权限");
        List<Object> apply = c.st.users.stream().filter(u -> u.applyTo == c.user.id)
                .map(u -> map("realName", u.realName, "phone", u.loginName, "userId", u.id)).collect(Collectors.toList());
        List<Object> team = c.st.members(c.user).stream()
                .map(u -> map("realName", u.realName, "status", u.status, "barCount", c.st.barCount(u), "userId", u.id))
                .collect(Collectors.toList());
        return ok(map("apply", apply, "myTeam", team));
    }

    /** userId: the admin's cafés allotted to that member */
    static JsonObject userBarList(Call c) {
        State.User u = member(c, "userId");
        if (u == null) return fail(0, "用户不存在");
        return ok(map("barArray", c.st.barsOf(c.user).stream().filter(b -> b.technicians.contains(u.id))
                .map(b -> map("barId", String.valueOf(b.id), "enBarId", b.enBarId, "barName", b.barName))
                .collect(Collectors.toList())));
    }

    /** userId, barIds: the member maintains exactly these of the admin's cafés */
    static JsonObject distributeBar(Call c) {
        State.User u = member(c, "userId");
        if (u == null || u.status != 1) return fail(0, "用户不存在");
        List<String> ids = c.list("barIds");
        for (State.Bar b : c.st.barsOf(c.user)) {
            b.technicians.remove((Integer) u.id);
            if (ids.contains(b.enBarId) || ids.contains(String.valueOf(b.id))) b.technicians.add(u.id);
        }
        return ok("保存成功", null);
    }

    /** name: part of the name of the admin's working members */
    static JsonObject onlineTechnician(Call c) {
        if (!State.isAdmin(c.user)) return fail(0, "无权限");
        String name = c.str("name");
        return ok(map("myTeam", c.st.members(c.user).stream().filter(u -> u.status == 1 && u.realName.contains(name))
                .map(u -> map("realName", u.realName, "id", u.id, "userId", u.id, "barCount", c.st.barCount(u)))
                .collect(Collectors.toList())));
    }
}
