package standin.appserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static standin.appserver.Call.fail;
import static standin.appserver.Call.map;
import static standin.appserver.Call.ok;

/**
 * Stand-in for the app's server: /shunXW/groupServlet (café groups of a team), one method per bussiseType.
 */
class GroupApi {

    /** groupName, barIds (comma separated), enGroupId ("" = new group) */
    static JsonObject saveGroup(Call c) {
        String name = c.str("groupName"), id = c.str("enGroupId");
        if (name.isEmpty()) return fail(0, "请输入分组名");
        int owner = State.teamAdmin(c.user);
        if (owner == 0) return fail(0, "未加入团队");
        List<State.Group> mine = c.st.groupsOf(c.user);
        State.Group g = id.isEmpty() ? null : c.st.group(id);
        if (!id.isEmpty() && !mine.contains(g)) return fail(0, "分组不存在");
        if (mine.stream().anyMatch(x -> x != g && x.groupName.equals(name))) return fail(0, "分组名已存在");
        List<Integer> bars = new ArrayList<>();
        for (String barId : c.list("barIds")) {
            State.Bar b = c.st.bar(barId);
            if (b == null || !c.st.manages(c.user, b)) return fail(0, "网吧不存在");
            bars.add(b.id);
        }
        State.Group group = g;
        if (group == null) {
            group = new State.Group();
            group.id = State.nextId(c.st.groups, x -> x.id);
            group.enGroupId = "EG" + group.id;
            group.ownerId = owner;
            c.st.groups.add(group);
        }
        group.groupName = name;
        group.barIds = bars;
        return ok("保存成功", null);
    }

    /** groupName (part of the name), lastId (last groupId of the page before, "" first), pageSize */
    static JsonObject groupList(Call c) {
        String name = c.str("groupName");
        int after = c.num("lastId"), size = c.num("pageSize") > 0 ? c.num("pageSize") : 15;
        List<State.Group> all = c.st.groupsOf(c.user).stream()
                .filter(g -> g.groupName.contains(name) && g.id > after)
                .sorted(Comparator.comparingInt(g -> g.id)).collect(Collectors.toList());
        List<State.Group> page = all.subList(0, Math.min(size, all.size()));
        return ok(map("groupList", page.stream().map(GroupApi::info).collect(Collectors.toList()),
                "lastId", page.isEmpty() ? c.str("lastId") : String.valueOf(page.get(page.size() - 1).id),
                "hasNext", all.size() > page.size() ? 1 : 0));
    }

    static Map<String, Object> info(State.Group g) {
        return map("groupId", g.id, "enGroupId", g.enGroupId, "groupName", g.groupName, "barCount", g.barIds.size());
    }

    static State.Group group(Call c) {
        State.Group g = c.st.group(c.str("enGroupId"));
        return g != null && c.st.groupsOf(c.user).contains(g) ? g : null;
    }

    static JsonObject delGroup(Call c) {
        State.Group g = group(c);
        if (g == null) return fail(0, "分组不存在");
        c.st.groups.remove(g);
        return ok("删除成功", null);
    }

    /** the group and its cafés (id = enBarId, barId = the café's number) */
    static JsonObject groupInfo(Call c) {
        State.Group g = group(c);
        if (g == null) return fail(0, "分组不存在");
        List<Object> bars = new ArrayList<>();
        for (int id : g.barIds) {
            State.Bar b = c.st.bar(String.valueOf(id));
            if (b != null) {
                bars.add(map("id", b.enBarId, "barCode", String.valueOf(b.id), "barId", String.valueOf(b.id), "barName", b.barName));
            }
        }
        return ok(map("groupInfo", info(g), "barArray", bars));
    }
}
