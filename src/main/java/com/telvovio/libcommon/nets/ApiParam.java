/*
 * Builds the parameter maps for every backend request. Each public method picks an action name and
 * hands it, with the caller's JSON text, to getCommonParam, which adds the fields shared by all
 * requests. The Common* helpers pass these maps as the first argument to Api.getData. No state is
 * kept between calls: each call returns a fresh HashMap, so callers may add or change entries
 * without affecting later requests. Method names do not always match the action string sent, so
 * check the literal before assuming which server action a method triggers.
 */
package com.telvovio.libcommon.nets;

import com.telvovio.libcommon.utils.DataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数组合
 *
 */

public class ApiParam {

    /**
     * Puts five entries into the map. The action name goes under the key "bussiseType" and the
     * request body under "requestJson". It also adds the fixed site identifier "shunXW", the
     * current value of DataUtils.getCurTimeFull() under "time", and a "sign" entry. Keys are
     * case-sensitive and must be spelled exactly as written, including "bussiseType". HashMap
     * keeps no insertion order, so nothing downstream should rely on the order of entries. Null
     * arguments are stored as null values, since HashMap accepts them.
     */
    public static Map<String, String> getCommonParam(String bussiseType, String requestJson) {
        Map<String, String> map = new HashMap<>();
        map.put("bussiseType", bussiseType);
        map.put("requestJson", requestJson);
        map.put("siteId", "shunXW");
        // The timestamp is taken once per call, so a map built early and sent later carries the
        // time it was built, not the time it was sent.
        map.put("time", DataUtils.getCurTimeFull());
        map.put("sign", "");
        return map;
    }

    /**
     * This is the only builder that takes no argument; it always sends an empty request body with
     * the action "advertisementPage".
     */
    public static Map<String, String> getAdvertisement() {
        return getCommonParam("advertisementPage", "");
    }

    /**
     * Used by CommonLogin.login, whose body carries loginType, loginName, loginPwd and deviceCode.
     */
    public static Map<String, String> getLoginParam(String requestJson) {
        return getCommonParam("login", requestJson);
    }

    /**
     * @param requestJson 第三方登录
     *                    code
     *                    extInfo
     *                    ssoType
     */
    public static Map<String, String> getSsoLogin(String requestJson) {
        // The body built by CommonLogin.ssoLogin also adds a deviceCode field beyond the three
        // listed above.
        return getCommonParam("ssoLogin", requestJson);
    }

    /**
     * Sends the action "reg", which is shorter than the method name.
     */
    public static Map<String, String> getRegister(String requestJson) {
        return getCommonParam("reg", requestJson);
    }

    /**
     * getValidCode sends "sendValidCode", while getValidateCode below sends "validateCode"; the
     * names differ only slightly but reach different actions.
     */
    public static Map<String, String> getValidCode(String requestJson) {
        return getCommonParam("sendValidCode", requestJson);
    }

    public static Map<String, String> getValidateCode(String requestJson) {
        return getCommonParam("validateCode", requestJson);
    }

    /**
     * Despite the method name, the action sent is "changePwd".
     */
    public static Map<String, String> getResetPwd(String requestJson) {
        return getCommonParam("changePwd", requestJson);
    }

    public static Map<String, String> hasPhone(String requestJson) {
        return getCommonParam("hasPhone", requestJson);
    }

    /**
     * The caller's body is passed through unchanged; like every builder here, this one does not
     * check that the text is valid JSON.
     */
    public static Map<String, String> queryUpdateFile(String requestJson) {
        return getCommonParam("queryUpdateFile", requestJson);
    }

    /**
     * The list getters from here on map to differently named actions: bars to "queryBars", filters
     * to "filterTerm", servers to "queryServers", clients to "queryClients" and routes to
     * "queryRoutes".
     */
    public static Map<String, String> getBarList(String requestJson) {
        return getCommonParam("queryBars", requestJson);
    }

    public static Map<String, String> getFilterData(String requestJson) {
        return getCommonParam("filterTerm", requestJson);
    }

    public static Map<String, String> getServerList(String requestJson) {
        return getCommonParam("queryServers", requestJson);
    }

    public static Map<String, String> editServerName(String requestJson) {
        return getCommonParam("editServerName", requestJson);
    }

    public static Map<String, String> getClientList(String requestJson) {
        return getCommonParam("queryClients", requestJson);
    }

    public static Map<String, String> getRouteList(String requestJson) {
        return getCommonParam("queryRoutes", requestJson);
    }

    public static Map<String, String> delRoutes(String requestJson) {
        return getCommonParam("delRoutes", requestJson);
    }

    public static Map<String, String> delBar(String requestJson) {
        return getCommonParam("delBar", requestJson);
    }

    public static Map<String, String> delServer(String requestJson) {
        return getCommonParam("delServer", requestJson);
    }

    public static Map<String, String> delClient(String requestJson) {
        return getCommonParam("delClient", requestJson);
    }

    public static Map<String, String> routeAccess(String requestJson) {
        return getCommonParam("routeAccess", requestJson);
    }

    public static Map<String, String> getRemoteInfo(String requestJson) {
        return getCommonParam("remoteInfo", requestJson);
    }

    /**
     * CommonP2pUtil.p2pInfo uses this builder, with a body holding enBarId and a data field.
     */
    public static Map<String, String> getp2pInfo(String requestJson) {
        return getCommonParam("p2pInfo", requestJson);
    }

    public static Map<String, String> queryBarInfo(String requestJson) {
        return getCommonParam("queryBarInfo", requestJson);
    }

    public static Map<String, String> queryWwBarInfo(String requestJson) {
        return getCommonParam("queryWwBarInfo", requestJson);
    }

    public static Map<String, String> saveBarInfo(String requestJson) {
        return getCommonParam("saveBarInfo", requestJson);
    }

    public static Map<String, String> barGroupList(String requestJson) {
        return getCommonParam("barGroupList", requestJson);
    }

    public static Map<String, String> saveToGroup(String requestJson) {
        return getCommonParam("saveToGroup", requestJson);
    }

    public static Map<String, String> saveToTechnician(String requestJson) {
        return getCommonParam("saveToTechnician", requestJson);
    }

    public static Map<String, String> delGroupBar(String requestJson) {
        return getCommonParam("delGroupBar", requestJson);
    }

    public static Map<String, String> barTechnicians(String requestJson) {
        return getCommonParam("barTechnicians", requestJson);
    }

    public static Map<String, String> wwBarBill(String requestJson) {
        return getCommonParam("wwBarBill", requestJson);
    }

    /**
     * addGroup sends the action "saveGroup", not a name starting with "add".
     */
    public static Map<String, String> addGroup(String requestJson) {
        return getCommonParam("saveGroup", requestJson);
    }

    public static Map<String, String> groupList(String requestJson) {
        return getCommonParam("groupList", requestJson);
    }

    public static Map<String, String> delGroup(String requestJson) {
        return getCommonParam("delGroup", requestJson);
    }

    public static Map<String, String> groupInfo(String requestJson) {
        return getCommonParam("groupInfo", requestJson);
    }

    public static Map<String, String> delUserBar(String requestJson) {
        return getCommonParam("delUserBar", requestJson);
    }

    public static Map<String, String> editUserStatus(String requestJson) {
        return getCommonParam("editUserStatus", requestJson);
    }

    public static Map<String, String> joinTeam(String requestJson) {
        return getCommonParam("joinTeam", requestJson);
    }

    public static Map<String, String> exitTeam(String requestJson) {
        return getCommonParam("exitTeam", requestJson);
    }

    /**
     * getStaffList sends the action "myTeam"; search for that literal, not the method name, when
     * tracing the server call.
     */
    public static Map<String, String> getStaffList(String requestJson) {
        return getCommonParam("myTeam", requestJson);
    }

    public static Map<String, String> userBarList(String requestJson) {
        return getCommonParam("userBarList", requestJson);
    }

    public static Map<String, String> distributeBar(String requestJson) {
        return getCommonParam("distributeBar", requestJson);
    }

    public static Map<String, String> onlineTechnician(String requestJson) {
        return getCommonParam("onlineTechnician", requestJson);
    }

    public static Map<String, String> hasUser(String requestJson) {
        return getCommonParam("hasUser", requestJson);
    }

    public static Map<String, String> hasAgent(String requestJson) {
        return getCommonParam("hasAgent", requestJson);
    }

    public static Map<String, String> editUserInfo(String requestJson) {
        return getCommonParam("editUserInfo", requestJson);
    }

    public static Map<String, String> queryUserInfo(String requestJson) {
        return getCommonParam("queryUserInfo", requestJson);
    }

    /**
     * Called from CommonValideCode.sendIdCode with a body holding only a "type" field.
     */
    public static Map<String, String> sendIdCode(String requestJson) {
        return getCommonParam("sendIdCode", requestJson);
    }

    public static Map<String, String> editUserName(String requestJson) {
        return getCommonParam("editUserName", requestJson);
    }

    /**
     * CommonGesture.queryGesturePwd always passes an empty body here, while the operateGesturePwd
     * builder below carries gesturePwd, optType and loginPwd.
     */
    public static Map<String, String> queryGesturePwd(String requestJson) {
        return getCommonParam("queryGesturePwd", requestJson);
    }

    public static Map<String, String> operateGesturePwd(String requestJson) {
        return getCommonParam("operateGesturePwd", requestJson);
    }

    public static Map<String, String> bindAgent(String requestJson) {
        return getCommonParam("bindAgent", requestJson);
    }

    public static Map<String, String> unBindAgent(String requestJson) {
        return getCommonParam("unBindAgent", requestJson);
    }

    public static Map<String, String> loginOut(String requestJson) {
        return getCommonParam("loginOut", requestJson);
    }

    public static Map<String, String> ssoBind(String requestJson) {
        return getCommonParam("ssoBind", requestJson);
    }

    public static Map<String, String> webCallAddress(String requestJson) {
        return getCommonParam("webCallAddress", requestJson);
    }

    public static Map<String, String> agentInfo(String requestJson) {
        return getCommonParam("agentInfo", requestJson);
    }

    public static Map<String, String> setHeart(String requestJson) {
        return getCommonParam("setHeart", requestJson);
    }

    public static Map<String, String> scanQRCode(String requestJson) {
        return getCommonParam("scanQRCode", requestJson);
    }

    public static Map<String, String> editAgent(String requestJson) {
        return getCommonParam("editAgent", requestJson);
    }

    /**
     * unBind and unBindAgent send different actions, so choose between them by the literal rather
     * than by the method name.
     */
    public static Map<String, String> unBind(String requestJson) {
        return getCommonParam("unBind", requestJson);
    }

    public static Map<String, String> barBind(String requestJson) {
        return getCommonParam("barBind", requestJson);
    }
}
