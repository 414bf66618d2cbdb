package standin.appserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's server: its in-memory data (users, cafés, servers, clients, routers, groups,
 * franchisees, advert, app version), seeded from seed.json. Plain public fields, read and changed by the
 * handlers and by tests.
 */
public class State {

    public List<User> users = new ArrayList<>();
    public List<Agent> agents = new ArrayList<>();
    public List<Bar> bars = new ArrayList<>();
    public List<Server> servers = new ArrayList<>();
    public List<Client> clients = new ArrayList<>();
    public List<Router> routers = new ArrayList<>();
    public List<Group> groups = new ArrayList<>();
    /** QR codes of web logins waiting for a scan; confirmed ones move to confirmedQrCodes */
    public List<String> qrCodes = new ArrayList<>();
    public List<String> confirmedQrCodes = new ArrayList<>();
    public Advert advert;
    public AppVersion appVersion;
    /** page of the online help (webCallAddress); "" = not offered */
    public String webCallAddress = "webcall.html";

    public static class User {
        public int id;
        public String enId, loginName, pwd, realName, companyName = "";
        /** "6" admin (agent, owns cafés and a team), "7" staff (member of an admin's team) */
        public String userType = "6";
        /** admin whose team the user is in (0 none), admin the user applied to (0 none) */
        public int teamOwner, applyTo;
        /** in the team: 1 working, 2 left */
        public int status = 1;
        public boolean disabled;
        /** device codes that may log in with a password; empty = the first one is taken */
        public List<String> devices = new ArrayList<>();
        /** QQ / WeChat identity bound to the account (null = none) */
        public String qq, wx;
        /** md5 of the gesture pattern (null = none) */
        public String gesturePwd;
        /** franchisee accounts bound (Agent ids) */
        public List<Integer> agents = new ArrayList<>();
        public int pwdFails, gestureFails;
        public long lockUntil, gestureLockUntil;
    }

    /** franchisee (加盟商) account */
    public static class Agent {
        public int id;
        public String enId, userName, password;
    }

    public static class Bar {
        public int id, ownerId, onlineStatus;
        public String enBarId, barName, spell = "", spellSX = "", duration = "", wwBarId = "", outerIp = "",
                contacts = "", contactNumber = "", address = "", coordinate = "",
                areaCode = "", areaName = "", pCode = "", pName = "",
                uuId = "", wwVersion = "", statState = "", expDate = "";
        public boolean clientEnabled = true;
        /** staff user ids that maintain the café */
        public List<Integer> technicians = new ArrayList<>();
    }

    public static class Server {
        public int id, barId, onlineStatus, isMaster, rcProduct;
        public String encryptSId, serverName, defaultName, ipList, listenPort = "", mac = "", duration = "";
        public List<String> serverType = new ArrayList<>();
    }

    public static class Client {
        public int barId;
        public String clientName, ipList, listenPort = "", mac = "";
    }

    public static class Router {
        public int id, barId;
        public String enRouteId, fileName, url;
    }

    public static class Group {
        public int id, ownerId;
        public String enGroupId, groupName;
        public List<Integer> barIds = new ArrayList<>();
    }

    public static class Advert {
        public String title, text;
    }

    public static class AppVersion {
        public String verName, newFile, updateTm, note;
        public int verCode;
    }

    static State load() {
        try (Reader r = new InputStreamReader(State.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, State.class);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json: " + e, e);
        }
    }

    // ---- look-ups (ids arrive as the plain number or the en... text) ----

    static <T> T first(List<T> list, Predicate<T> p) {
        for (T t : list) {
            if (p.test(t)) return t;
        }
        return null;
    }

    public User user(int id) {
        return first(users, u -> u.id == id);
    }

    public User user(String id) {
        return first(users, u -> String.valueOf(u.id).equals(id) || Objects.equals(u.enId, id));
    }

    public User userByPhone(String phone) {
        return first(users, u -> u.loginName.equals(phone));
    }

    public Bar bar(String id) {
        return first(bars, b -> String.valueOf(b.id).equals(id) || Objects.equals(b.enBarId, id));
    }

    public Server server(String id) {
        return first(servers, s -> String.valueOf(s.id).equals(id) || Objects.equals(s.encryptSId, id));
    }

    public Group group(String id) {
        return first(groups, g -> String.valueOf(g.id).equals(id) || Objects.equals(g.enGroupId, id));
    }

    public Router router(String id) {
        return first(routers, r -> String.valueOf(r.id).equals(id) || Objects.equals(r.enRouteId, id));
    }

    static <T> int nextId(List<T> list, ToIntFunction<T> id) {
        return list.stream().mapToInt(id).max().orElse(0) + 1;
    }

    // ---- who sees what ----

    static boolean isAdmin(User u) {
        return "6".equals(u.userType);
    }

    /** the admin whose cafés and groups the user works on (0 none) */
    static int teamAdmin(User u) {
        return isAdmin(u) ? u.id : u.teamOwner;
    }

    /** admins own their cafés; staff see the cafés of their admin they are allotted to */
    public boolean manages(User u, Bar b) {
        if (isAdmin(u)) return b.ownerId == u.id;
        return u.teamOwner != 0 && u.status == 1 && b.ownerId == u.teamOwner && b.technicians.contains(u.id);
    }

    public List<Bar> barsOf(User u) {
        return bars.stream().filter(b -> manages(u, b)).collect(Collectors.toList());
    }

    public List<User> members(User admin) {
        return users.stream().filter(u -> u.teamOwner == admin.id).collect(Collectors.toList());
    }

    public List<Group> groupsOf(User u) {
        int owner = teamAdmin(u);
        return groups.stream().filter(g -> owner != 0 && g.ownerId == owner).collect(Collectors.toList());
    }

    public int barCount(User tech) {
        return (int) bars.stream().filter(b -> b.technicians.contains(tech.id)).count();
    }

    /** takes the user out of the team's café allotments */
    void unallot(User u) {
        for (Bar b : bars) b.technicians.remove((Integer) u.id);
    }
}
