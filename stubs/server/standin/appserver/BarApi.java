package standin.appserver;

import com.google.gson.JsonObject;

import org.xxtea.XXTEA;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import static standin.appserver.Call.fail;
import static standin.appserver.Call.map;
import static standin.appserver.Call.ok;
import static standin.appserver.State.first;

/**
 * Stand-in for the app's server: /shunXW/barInfoServlet (cafés, their servers, client PCs, routers,
 * groups and technicians, remote and p2p addresses), one method per bussiseType. The three WebView
 * types (queryServerDetail, queryClientDetail, routeUrl) answer an HTML page.
 */
class BarApi {

    static JsonObject noBar() {
        return fail(0, "网吧不存在或无权管理");
    }

    /** struts/group/maintain/client/city: comma separated values of filterTerm; barName: name or pinyin */
    static JsonObject queryBars(Call c) {
        List<String> struts = c.list("struts"), group = c.list("group"), maintain = c.list("maintain"),
                client = c.list("client"), city = c.list("city");
        String key = c.str("barName").toUpperCase();
        List<State.Group> groups = c.st.groupsOf(c.user);
        List<Object> list = new ArrayList<>();
        for (State.Bar b : c.st.barsOf(c.user)) {
            if (!struts.isEmpty() && !struts.contains(String.valueOf(b.onlineStatus))) continue;
            if (!group.isEmpty() && groups.stream().noneMatch(g -> group.contains(String.valueOf(g.id)) && g.barIds.contains(b.id))) continue;
            if (!maintain.isEmpty() && b.technicians.stream().noneMatch(t -> maintain.contains(String.valueOf(t)))) continue;
            if (!client.isEmpty() && !client.contains(clientBand(c, b))) continue;
            if (!city.isEmpty() && !city.contains(b.areaCode) && !city.contains(b.pCode)) continue;
            if (!key.isEmpty() && !b.barName.toUpperCase().contains(key) && !b.spell.toUpperCase().contains(key)
                    && !b.spellSX.toUpperCase().contains(key)) continue;
            list.add(map("barId", String.valueOf(b.id), "enBarId", b.enBarId, "barName", b.barName,
                    "onlineStatus", String.valueOf(b.onlineStatus), "duration", b.duration, "wwBarId", b.wwBarId,
                    "spell", b.spell, "spellSX", b.spellSX));
        }
        return ok(map("barList", list));
    }

    static final String[][] CLIENT_BANDS = {{"0", "无客户机"}, {"1", "50台以下"}, {"2", "50台及以上"}};

    static String clientBand(Call c, State.Bar b) {
        long n = c.st.clients.stream().filter(x -> x.barId == b.id).count();
        return n == 0 ? "0" : n < 50 ? "1" : "2";
    }

    /** term: the names wanted of city (pCode/pName/name/value), maintain, group, client (name/value) */
    static JsonObject filterTerm(Call c) {
        String term = c.str("term");
        Map<String, Object> out = new LinkedHashMap<>();
        if (term.isEmpty() || term.contains("city")) {
            Map<String, Object> city = new LinkedHashMap<>();
            for (State.Bar b : c.st.barsOf(c.user)) {
                city.putIfAbsent(b.areaCode, map("pCode", b.pCode, "pName", b.pName, "name", b.areaName, "value", b.areaCode));
            }
            out.put("city", new ArrayList<>(city.values()));
        }
        if (term.isEmpty() || term.contains("maintain")) {
            List<State.User> staff = State.isAdmin(c.user) ? c.st.members(c.user) : new ArrayList<>();
            out.put("maintain", staff.stream().filter(u -> u.status == 1)
                    .map(u -> map("name", u.realName, "value", String.valueOf(u.id))).collect(Collectors.toList()));
        }
        if (term.isEmpty() || term.contains("group")) {
            out.put("group", c.st.groupsOf(c.user).stream()
                    .map(g -> map("name", g.groupName, "value", String.valueOf(g.id))).collect(Collectors.toList()));
        }
        if (term.isEmpty() || term.contains("client")) {
            List<Object> client = new ArrayList<>();
            for (String[] band : CLIENT_BANDS) client.add(map("name", band[1], "value", band[0]));
            out.put("client", client);
        }
        return ok(out);
    }

    static JsonObject queryServers(Call c) {
        State.Bar b = c.bar("enBarId");
        if (b == null) return noBar();
        return ok(map("servers", c.st.servers.stream().filter(s -> s.barId == b.id)
                .map(BarApi::serverInfo).collect(Collectors.toList())));
    }

    static Map<String, Object> serverInfo(State.Server s) {
        return map("serverId", s.id, "encryptSId", s.encryptSId, "serverName", s.serverName, "ipList", s.ipList,
                "listenPort", s.listenPort, "onlineStatus", s.onlineStatus, "mac", s.mac, "isMaster", s.isMaster,
                "rcProduct", s.rcProduct, "duration", s.duration,
                "serverType", s.serverType.stream().map(t -> map("typeName", t)).collect(Collectors.toList()));
    }

    /** a server of a café the user manages */
    static State.Server server(Call c, String key) {
        State.Server s = c.st.server(c.str(key));
        return s != null && c.st.manages(c.user, c.st.bar(String.valueOf(s.barId))) ? s : null;
    }

    /** disPlayName "" gives the server its default name back */
    static JsonObject editServerName(Call c) {
        State.Server s = server(c, "encryptSId");
        if (s == null) return fail(0, "服务器不存在");
        String name = c.str("disPlayName");
        s.serverName = name.isEmpty() ? s.defaultName : name;
        return ok("修改成功", map("serverName", s.serverName));
    }

    /** 0: client management not opened for the café, 2: no client PCs */
    static JsonObject queryClients(Call c) {
        State.Bar b = c.bar("enBarId");
        if (b == null) return noBar();
        if (!b.clientEnabled) return fail(0, "未开通客户机管理");
        List<Object> list = c.st.clients.stream().filter(x -> x.barId == b.id)
                .map(x -> map("clientName", x.clientName, "ipList", x.ipList, "listenPort", x.listenPort, "mac", x.mac))
                .collect(Collectors.toList());
        return list.isEmpty() ? fail(2, "没有客户机数据") : ok(map("clients", list));
    }

    /** 2: no router configured */
    static JsonObject queryRoutes(Call c) {
        State.Bar b = c.bar("enBarId");
        if (b == null) return noBar();
        List<Object> list = c.st.routers.stream().filter(r -> r.barId == b.id)
                .map(r -> map("routeId", String.valueOf(r.id), "enRouteId", r.enRouteId, "fileName", r.fileName))
                .collect(Collectors.toList());
        return list.isEmpty() ? fail(2, "还没有配置路由器") : ok(map("routes", list));
    }

    static State.Router router(Call c) {
        State.Router r = c.st.router(c.str("enRouteId"));
        return r != null && c.st.manages(c.user, c.st.bar(String.valueOf(r.barId))) ? r : null;
    }

    static JsonObject delRoutes(Call c) {
        State.Router r = router(c);
        if (r == null) return fail(0, "路由器不存在");
        c.st.routers.remove(r);
        return ok("删除成功", null);
    }

    /** success is result 0 here (RouterListFragment); uuId opens routeUrl */
    static JsonObject routeAccess(Call c) {
        State.Router r = router(c);
        if (r == null) return fail(2, "路由器不存在");
        String uuId = UUID.randomUUID().toString().replace("-", "");
        c.srv.routeTokens.put(uuId, r.id);
        return Call.answer(0, "成功", map("uuId", uuId, "url", r.url));
    }

    /** an admin deletes an offline café; staff only drop it from their list */
    static JsonObject delBar(Call c) {
        State.Bar b = c.bar("enBarId");
        if (b == null) return noBar();
        if (b.onlineStatus == 1) return fail(0, "在线网吧不能删除");
        if (!State.isAdmin(c.user)) {
            b.technicians.remove((Integer) c.user.id);
            return ok("删除成功", null);
        }
        c.st.bars.remove(b);
        c.st.servers.removeIf(s -> s.barId == b.id);
        c.st.clients.removeIf(x -> x.barId == b.id);
        c.st.routers.removeIf(r -> r.barId == b.id);
        for (State.Group g : c.st.groups) g.barIds.remove((Integer) b.id);
        return ok("删除成功", null);
    }

    static JsonObject delServer(Call c) {
        State.Server s = server(c, "encryptSId");
        if (s == null) return fail(0, "服务器不存在");
        if (s.onlineStatus == 1) return fail(0, "在线服务器不能删除");
        c.st.servers.remove(s);
        return ok("删除成功", null);
    }

    static JsonObject delClient(Call c) {
        State.Bar b = c.bar("enBarId");
        if (b == null) return noBar();
        String ip = c.str("innerIp");
        return c.st.clients.removeIf(x -> x.barId == b.id && x.ipList.equals(ip)) ? ok("删除成功", null) : fail(0, "客户机不存在");
    }

    /** the café side's addresses for remote control of a server (clientType 1) or client PC (2) */
    static JsonObject remoteInfo(Call c) {
        State.Bar b = c.bar("memberId");
        if (b == null) return noBar();
        if (b.onlineStatus != 1) return fail(0, "网吧不在线");
        String ip = c.str("clientIp");
        if ("1".equals(c.str("clientType"))
                ? first(c.st.servers, s -> s.barId == b.id && s.ipList.equals(ip) && s.onlineStatus == 1) == null
                : first(c.st.clients, x -> x.barId == b.id && x.ipList.equals(ip)) == null) {
            return fail(0, "设备不在线");
        }
        AppServer srv = c.srv;
        return ok(map("logId", "L" + System.currentTimeMillis(),
                "barId", XXTEA.encryptToBase64String(b.id + "#x", AppServer.REMOTE_DECRYPT_KEY),
                "type", 1, "p2pIp", srv.cafeHost, "p2pPort", srv.relayPort, "localIp", ip,
                "localPort", port(c.str("clientPort")), "userId", String.valueOf(c.user.id),
                "stunUrl", "", "turnUrl", "", "username", "", "credential", "",
                "websocketIp", srv.cafeHost, "websocketPort", srv.webSocketPort, "websocketPCPort", srv.webSocketPcPort,
                "directWebsocketIp", "", "directWebsocketPort", 0, "directWebsocketPCPort", 0));
    }

    static int port(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** relay address and the café's main server (file transfer, client live status) */
    static JsonObject p2pInfo(Call c) {
        State.Bar b = c.bar("enBarId");
        if (b == null) return noBar();
        if (b.onlineStatus != 1) return fail(0, "网吧不在线");
        State.Server main = first(c.st.servers, s -> s.barId == b.id && s.isMaster == 1);
        if (main == null) main = first(c.st.servers, s -> s.barId == b.id);
        if (main == null) return fail(0, "网吧没有服务器");
        return ok(map("p2pIp", c.srv.cafeHost, "p2pPort", c.srv.relayPort, "barCode", b.id, "enBarCode", b.enBarId,
                "mainIp", main.ipList, "mainPort", port(main.listenPort)));
    }

    static JsonObject queryBarInfo(Call c) {
        State.Bar b = c.bar("enBarId");
        if (b == null) return noBar();
        List<Object> groups = c.st.groupsOf(c.user).stream().filter(g -> g.barIds.contains(b.id))
                .map(g -> map("groupId", g.id, "enGroupId", g.enGroupId, "groupName", g.groupName))
                .collect(Collectors.toList());
        return ok(map("barInfo", map("barName", b.barName, "address", b.address, "contacts", b.contacts,
                        "contactNumber", b.contactNumber, "coordinate", b.coordinate, "outerIp", b.outerIp, "wwBarId", b.wwBarId),
                "maintenanceInfo", map("group", groups, "technician", technicians(c, b))));
    }

    static List<Object> technicians(Call c, State.Bar b) {
        List<Object> list = new ArrayList<>();
        for (int id : b.technicians) {
            State.User u = c.st.user(id);
            if (u != null) list.add(map("userId", u.id, "enUserId", u.enId, "userName", u.realName, "barCount", c.st.barCount(u)));
        }
        return list;
    }

    /** WebView page: enServerId */
    static String queryServerDetail(Call c) {
        State.Server s = c.st.server(c.str("enServerId"));
        if (s == null) return AppServer.page("服务器详情", map("提示", "服务器不存在"));
        State.Bar b = c.st.bar(String.valueOf(s.barId));
        return AppServer.page(s.serverName, map("所属网吧", b == null ? "" : b.barName, "IP", s.ipList, "MAC", s.mac,
                "端口", s.listenPort, "状态", s.onlineStatus == 1 ? "在线" : "离线", "时长", s.duration,
                "类型", String.join("、", s.serverType), "主服务器", s.isMaster == 1 ? "是" : "否"));
    }

    /** WebView page: encryptBarId, ip, mac */
    static String queryClientDetail(Call c) {
        State.Bar b = c.st.bar(c.str("encryptBarId"));
        String ip = c.str("ip"), mac = c.str("mac");
        State.Client x = b == null ? null
                : first(c.st.clients, k -> k.barId == b.id && k.ipList.equals(ip) && (mac.isEmpty() || k.mac.equalsIgnoreCase(mac)));
        if (x == null) return AppServer.page("客户机详情", map("提示", "客户机不存在"));
        return AppServer.page(x.clientName, map("所属网吧", b.barName, "IP", x.ipList, "MAC", x.mac, "端口", x.listenPort));
    }

    /** browser page: uuId from routeAccess, url */
    static String routeUrl(Call c) {
        Integer id = c.srv.routeTokens.get(c.str("uuId"));
        State.Router r = id == null ? null : c.st.router(String.valueOf(id));
        if (r == null) return AppServer.page("路由器管理", map("提示", "访问已失效"));
        State.Bar b = c.st.bar(String.valueOf(r.barId));
        return AppServer.page(r.fileName, map("所属网吧", b == null ? "" : b.barName, "管理地址", r.url));
    }

    static State.Bar wwBar(Call c) {
        String id = c.str("wwBarId");
        return id.isEmpty() ? null : first(c.st.barsOf(c.user), b -> b.wwBarId.equals(id));
    }

    static JsonObject queryWwBarInfo(Call c) {
        State.Bar b = wwBar(c);
        if (b == null) return fail(0, "未找到网维网吧信息");
        return ok(map("wwBarId", b.wwBarId, "statState", b.statState, "expDate", b.expDate, "version", b.wwVersion,
                "cityName", b.areaName, "barName", b.barName));
    }

    static JsonObject editBarInfo(Call c) {
        return saveBarInfo(c);
    }

    /** enBarId, memberName, contacts, contactNumber; areaName/areaCode/coordinate when not empty */
    static JsonObject saveBarInfo(Call c) {
        State.Bar b = c.bar("enBarId");
        if (b == null) return noBar();
        String name = c.str("memberName");
        if (name.isEmpty()) return fail(0, "网吧名称不能为空");
        if (!name.equals(b.barName)) {
            b.barName = name;
            b.spell = "";
            b.spellSX = "";
        }
        b.contacts = c.str("contacts");
        b.contactNumber = c.str("contactNumber");
        if (!c.str("areaName").isEmpty()) b.address = c.str("areaName");
        if (!c.str("areaCode").isEmpty()) b.areaCode = c.str("areaCode");
        if (!c.str("coordinate").isEmpty()) b.coordinate = c.str("coordinate");
        return ok("保存成功", null);
    }

    static JsonObject selectAreaCode(Call c) {
        Map<String, Object> areas = new LinkedHashMap<>();
        for (State.Bar b : c.st.barsOf(c.user)) {
            areas.putIfAbsent(b.areaCode, map("areaCode", b.areaCode, "areaName", b.areaName, "pCode", b.pCode, "pName", b.pName));
        }
        return ok(map("areaList", new ArrayList<>(areas.values())));
    }

    /** the groups the café is in */
    static JsonObject barGroupList(Call c) {
        State.Bar b = c.bar("enBarId");
        if (b == null) return noBar();
        return ok(map("groupArray", c.st.groupsOf(c.user).stream().filter(g -> g.barIds.contains(b.id))
                .map(g -> map("groupId", String.valueOf(g.id), "enGroupId", g.enGroupId, "groupName", g.groupName,
                        "isExist", 1, "barCount", g.barIds.size()))
                .collect(Collectors.toList())));
    }

    /** puts the café in exactly the groups enGroupIds */
    static JsonObject saveToGroup(Call c) {
        State.Bar b = c.bar("enBarId");
        if (b == null) return noBar();
        List<String> ids = c.list("enGroupIds");
        for (State.Group g : c.st.groupsOf(c.user)) {
            g.barIds.remove((Integer) b.id);
            if (ids.contains(g.enGroupId) || ids.contains(String.valueOf(g.id))) g.barIds.add(b.id);
        }
        return ok("保存成功", null);
    }

    /** admin: the café's technicians become exactly techIds (working members of the team) */
    static JsonObject saveToTechnician(Call c) {
        State.Bar b = c.bar("enBarId");
        if (b == null) return noBar();
        if (!State.isAdmin(c.user)) return fail(0, "无权限");
        List<Integer> techs = new ArrayList<>();
        for (String id : c.list("techIds")) {
            State.User u = c.st.user(id);
            if (u == null || u.teamOwner != c.user.id || u.status != 1) return fail(0, "技术员不存在");
            techs.add(u.id);
        }
        b.technicians = techs;
        return ok("保存成功", null);
    }

    static JsonObject delGroupBar(Call c) {
        State.Bar b = c.bar("enBarId");
        if (b == null) return noBar();
        State.Group g = c.st.group(c.str("enGroupId"));
        if (g == null || !c.st.groupsOf(c.user).contains(g)) return fail(0, "分组不存在");
        g.barIds.remove((Integer) b.id);
        return ok("移除成功", null);
    }

    static JsonObject barTechnicians(Call c) {
        State.Bar b = c.bar("enBarId");
        if (b == null) return noBar();
        return ok(map("technician", technicians(c, b)));
    }

    static JsonObject hasRemote(Call c) {
        State.Bar b = c.bar("enBarId");
        if (b == null) return noBar();
        boolean on = b.onlineStatus == 1 && first(c.st.servers, s -> s.barId == b.id && s.onlineStatus == 1) != null;
        return on ? ok("支持远程", null) : fail(0, "网吧不在线");
    }

    /** url of the café's bill page (read from the top level) */
    static JsonObject wwBarBill(Call c) {
        State.Bar b = wwBar(c);
        if (b == null) return fail(0, "未找到网维网吧信息");
        return Call.top(ok(null), "url", c.srv.url("bill.html?wwBarId=" + AppServer.enc(b.wwBarId)));
    }
}
