/*
 * Central entry point for HTTP calls. getData saves each call, picks a service client by security
 * type, routes by bussiseType to one of five servlet methods, and runs the call on a new thread
 * through RtClient. doResult turns the JSON result code into an error or a success, parsing with
 * Gson when a bean class is given. A result of -999 starts reLogin from the stored UserInfo. The
 * login listeners then replay the waiting calls or send the user to the login page. The four maps
 * and the pending set are static state shared under the Api.class lock.
 */
package com.telvovio.libcommon.nets;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.telvovio.libcommon.model.LoginCodePageParam;
import com.telvovio.libcommon.model.LoginEntity;
import com.telvovio.libcommon.model.litepal.UserInfo;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.telvovio.libcommon.utils.StringUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.litepal.LitePal;

import rx.Observable;

import timber.log.Timber;

public class Api {


    /**
     * These four maps are keyed by bussiseType and keep the map, bean class, type and listener of
     * a saved call, so a replay can rebuild that call exactly.
     */
    private static Map<String, Map<String, String>> paramList = new HashMap<>();
    private static Map<String, Class> classList = new HashMap<>();
    private static Map<String, String> typeList = new HashMap<>();
    private static Map<String, OnResultListener> listenerList = new HashMap<>();
    /**
     * bussiseTypes waiting for a re-login to finish. Guarded by Api.class, like the four maps.
     */
    private static Set<String> pendingBussiseTypes = new LinkedHashSet<>();


    /*************************  接口类型  ************************************/

    private static final String[] API_LOGIN = {"advertisementPage", "login", "ssoLogin", "reg", "sendValidCode", "validateCode", "changePwd", "hasPhone", "queryUpdateFile"};
    /**
     * getServletType checks API_LOGIN, this array and the three that follow in that order,
     * returning 1 to 5. That number selects the service method in getData.
     */
    private static final String[] API_BAR = {"queryBars", "filterTerm", "queryServers", "editServerName", "queryClients", "queryRoutes", "delRoutes", "delBar", "delServer", "delClient",
            "routeAccess", "routeUrl", "remoteInfo", "p2pInfo", "queryBarInfo", "queryServerDetail", "queryClientDetail", "queryWwBarInfo", "editBarInfo", "saveBarInfo", "selectAreaCode",
            "barGroupList", "saveToGroup", "saveToTechnician", "delGroupBar", "barTechnicians", "hasRemote", "wwBarBill"};
    private static final String[] API_GROUP = {"saveGroup", "groupList", "delGroup", "groupInfo"};
    private static final String[] API_STAFF = {"delUserBar", "editUserStatus", "joinTeam", "exitTeam", "myTeam", "userBarList", "distributeBar", "onlineTechnician"};
    private static final String[] API_USER = {"hasUser", "hasAgent", "editUserInfo", "queryUserInfo", "sendIdCode", "editUserName", "queryGesturePwd", "operateGesturePwd", "bindAgent",
            "unBindAgent", "loginOut", "ssoBind", "webCallAddress", "agentInfo", "setHeart", "scanQRCode", "editAgent", "unBind","barBind"};

    /**
     * 帐密重登成功
     */
    private static CommonLogin.OnLoginListener loginListener = new CommonLogin.OnLoginListener() {
        // A successful login replays every saved call waiting for re-login with its original
        // listener, so that listener receives the result. A refused login goes to loginFail.
        @Override
        public void onLoginSuc(LoginEntity entity) {
            if (entity.getResult() != 1) {
                Api.loginFail();
                return;
            }
            //登陆成功 继续原请求
            Timber.e("帐密重登录成功 开始执行原请求");
            // replayPending sends each call through getData again. That starts a fresh thread per
            // call, so this callback is not held up by the requests.
            Api.replayPending();
        }

        @Override
        public void onLoginFal(String msg) {
            //重登失败 进行提示并退出程序到登录页
            Api.loginFail();
        }
    };

    /**
     * 三方重登成功
     */
    private static CommonLogin.OnThirdLoginListener thirdLoginListener = new CommonLogin.OnThirdLoginListener() {
        // Any onLoginSuc call replays the pending requests; this listener does not examine the
        // entity's result code.
        @Override
        public void onLoginSuc(LoginEntity entity) {
            //登陆成功 继续原请求
            Timber.e("三方重登录成功 开始执行原请求");
            Api.replayPending();
        }

        @Override
        public void onLoginFal(String msg) {
            //重登失败 进行提示并退出程序到登录页
            Api.loginFail();
        }

        // onNeedBind does nothing, so queued calls stay in pendingBussiseTypes until a later login
        // success or failure clears them.
        @Override
        public void onNeedBind(int type, String msg) {

        }
    };

    /**
     * API接口调用
     *
     * @param map   参数列表
     * @param cls   转化的bean类（不需要直接传 null）
     * @param type  接口类型（0：同时要求 Cookie&SSL，1：只要求 SSL，2：只要求 Cookie，3：Cookie&SSL都不要求）
     * @param listener  回调
     * @param <T>   返回数据转化bean
     */
    public static <T> void getData(Map<String, String> map, Class<T> cls, String type, OnResultListener listener) {
        // A null or empty type is reported to the listener at once, on the caller's thread, and
        // nothing is saved or sent.
        if (null == type || type.equals("")) {
            listener.onError("未指定type值");
            return;
        }
        // getData returns immediately, and the result reaches the listener later through the
        // subscriber below.
        new Thread(() -> {
            //保存请求参数，用于Session过期重登录重新请求
            checkAndSavaeParam(map, cls, type, listener);

            //创建接口Service
            ApiServices services = getApiServices(type);

            Observable<String> observable = null;

            final String bussiseType = map.get("bussiseType");

            // For example, "queryBars" is in API_BAR, so getServletType returns 2 and getDataBar
            // is called.
            switch (getServletType(bussiseType)) {
                case 1:
                    observable = services.getData(map);
                    break;
                case 2:
                    observable = services.getDataBar(map);
                    break;
                case 3:
                    observable = services.getDataGroup(map);
                    break;
                case 4:
                    observable = services.getDataStaff(map);
                    break;
                case 5:
                    observable = services.getDataUser(map);
                    break;
                default:
                    break;
            }

            // Failures map to fixed texts: a transport error gives a service-not-found message,
            // and an empty body gives a no-data message. A throw inside doResult gives a
            // system-error message, for example when the body lacks a result field.
            RtClient.request(observable, new BaseSubscriber<String>() {
                @Override
                public void onError(Throwable e) {
                    //请求出错
                    listener.onError("阿噢~找不到服务啦！");
                    Timber.e("RtClient.request onError e:" + e.getMessage());
                }

                @Override
                public void onNext(String result) {
                    Timber.e("RtClient.request onNext :" + result);
                    if (StringUtils.isEmpty(result)) {
                        Timber.e("result 为空");
                        listener.onError("没有相关数据");
                    } else {
                        try {
                            doResult(bussiseType, result, cls, listener);
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onError("系统异常~");
                        }
                    }

                }
            });
        }).start();
    }

    /**
     * 入口参数校验，登录不做保存，不能做保存的其他接口不做保存
     *
     * @param map       参数列表
     * @param clazz     转化的bean类（不需要直接传 null）
     * @param type      接口类型（0,1,2,3）
     * @param listener  回调
     * @param <T>       返回数据转化bean
     */
    private static synchronized <T> void checkAndSavaeParam(Map<String, String> map, Class<T> clazz, String type, OnResultListener listener) {
        // bussiseType is read with equals, so the map must contain that key. login and ssoLogin
        // are not saved, so a re-login is never queued for replay itself.
        String bussiseType = map.get("bussiseType");
        //判断当前调用接口类型来处理参数
        if (bussiseType.equals("login") || bussiseType.equals("ssoLogin")) {
            Timber.e("登录接口Api参数不保存");
        } else {
            //控制存储大小
            if (paramList.size() > 4) {
                paramList.remove(paramList.get(0));
                classList.remove(classList.get(0));
                typeList.remove(typeList.get(0));
                listenerList.remove(listenerList.get(0));
                Timber.e("移除一个APi参数");
            }
            paramList.put(bussiseType, map);
            classList.put(bussiseType, clazz);
            typeList.put(bussiseType, type);
            listenerList.put(bussiseType, listener);

            Timber.e("保存APi接口参数 size:" + paramList.size());
        }
    }

    /**
     * 接口结果处理
     *
     * @param bussiseType   接口名称
     * @param result        接口返回数据
     * @param cls           转化的bean类（不需要直接传 null）
     * @param listener      回调
     * @param <T>           返回数据转化bean
     */
    private static <T> void doResult(String bussiseType, String result, Class<T> cls, OnResultListener listener) {
        JsonParser parser = new JsonParser();
        JsonObject object = parser.parse(result).getAsJsonObject();
        // The result field is read as an int before anything else. A body that is not a JSON
        // object, or has no result, throws here, and getData's onNext catches it.
        int asInt = object.getAsJsonObject().get("result").getAsInt();

        Timber.e("接口名称" + bussiseType + ", 返回状态 result:" + asInt);

        // On -999 the listener hears nothing yet. It is called again only if reLogin replays the
        // call or finds no stored user.
        if (asInt == -999) {
            //session 过期，尝试重新登录，继续原来请求
            reLogin(bussiseType);
        } else if (asInt == -99) {
            //-99 使用服务端返回的 msg 进行错误提示
            String msg = object.getAsJsonObject().get("msg").getAsString();
            listener.onError(msg.equals("") ? "服务器系统异常" : msg);
        } else if (asInt == -98) {
            //-98为签名错误
            listener.onError("签名错误");
        } else if (asInt == -97) {
            //-97为参数解析错误
            listener.onError("参数解析错误");
        } else if (asInt == -90) {
            //-90为无效的接口类型
            listener.onError("无效的接口类型");
        } else {
            // Any other code counts as success. With cls null the raw JSON string is passed on;
            // otherwise Gson maps it onto cls, and fields absent from the JSON keep their
            // defaults.
            if (cls == null) {
                //无需转换bean，直接返回string
                listener.onSuccess(result);
            } else {
                //将结果转为bean对象返回
                T entity = new Gson().fromJson(result, cls);
                listener.onSuccess(entity);
            }
        }
    }

    /**
     * 调用登录接口重新登录
     *
     * @param bussiseType
     */
    private static void reLogin(String bussiseType) {
        // The listener comes from the saved call rather than a parameter, so it is whichever
        // listener last used this bussiseType.
        OnResultListener listener;
        synchronized (Api.class) {
            listener = listenerList.get(bussiseType);
        }

        //获取本地保存的登录用户信息
        UserInfo info = LitePal.findFirst(UserInfo.class);
        if (info == null) {
            Timber.e("本地用户信息查询失败！！");
            listener.onError("系统异常~");
            return;
        }
        int loginType = info.getLoginType();
        Timber.e("session过期重新登录类型 type:" + loginType);
        // Example: with loginType 1, the call is queued, the stored name and password are sent,
        // and loginListener replays the call. With 2, nothing is queued and the code-login page
        // opens. Any value other than 1, 2 or 3 does nothing.
        switch (loginType) {
            case 1:
                Timber.e("帐密重新登录");
                // The key is queued before the login starts, so the listener finds it whenever the
                // login completes.
                synchronized (Api.class) {
                    pendingBussiseTypes.add(bussiseType);
                }
                CommonLogin.login(loginType, info.getLoginName(), info.getLoginPwd(), loginListener);
                break;
            case 2:
                //验证码登录 跳转到登录页
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast("用户信息已过期,请重新登陆");
                        Bundle bundle = new Bundle();
                        LoginCodePageParam param = new LoginCodePageParam();
                        param.setFuncType(1);
                        bundle.putSerializable("pageParam", param);
                        ARouterUtils.goActWithBundle("/main/codelogin", bundle);

                    }
                });
                break;
            case 3:
                Timber.e("qq、wx重新登录");
                synchronized (Api.class) {
                    pendingBussiseTypes.add(bussiseType);
                }
                CommonLogin.ssoLogin(info.getCode(), info.getExtInfo(), info.getSsoType(), thirdLoginListener);
                break;
        }
    }

    /**
     * 通过接口类型，返回不同的 ApiService
     * type  接口类型（0：同时要求 Cookie&SSL，1：只要求 SSL，2：只要求 Cookie，3：Cookie&SSL都不要求）
     *
     * @param type
     * @return
     */
    private static ApiServices getApiServices(String type) {
        // Only "0" to "3" select a client; any other string returns null.
        ApiServices apiServices = null;
        switch (type) {
            case "0":
                //同时需要ssl && cokie
                Timber.e("同时需要ssl && cokie");
                apiServices = RtClient.createFull();
                break;
            case "1":
                Timber.e("只需要 ssl");
                apiServices = RtClient.createOnlySSL();
                break;
            case "2":
                Timber.e("只需要 cookie");
                apiServices = RtClientNoSsl.create(true);
                break;
            case "3":
                Timber.e("ssl && cookie都不需要");
                //ssl && cookie都不需要
                apiServices = RtClientNoSsl.create(false);
                break;
        }
        return apiServices;
    }


    /**
     * The arrays are checked in a fixed order and the first match wins. A name found in none of
     * them returns -1.
     */
    private static int getServletType(String bussiseType) {
        if (Arrays.asList(API_LOGIN).contains(bussiseType)) {
            Timber.e("登录Servlet");
            return 1;
        } else if (Arrays.asList(API_BAR).contains(bussiseType)) {
            Timber.e("网吧信息Servlet");
            return 2;
        } else if (Arrays.asList(API_GROUP).contains(bussiseType)) {
            Timber.e("分组管理Servlet");
            return 3;
        } else if (Arrays.asList(API_STAFF).contains(bussiseType)) {
            Timber.e("员工管理Servlet");
            return 4;
        } else if (Arrays.asList(API_USER).contains(bussiseType)) {
            Timber.e("用户信息Servlet");
            return 5;
        }
        Timber.e("未找到对应Servlet");
        return -1;
    }

    /**
     * Holds the Api.class lock while it reissues each queued bussiseType with its saved map,
     * class, type and listener. The LinkedHashSet keeps insertion order, so calls replay in the
     * order they were queued. Clearing the set afterwards makes each call replay once.
     */
    private static synchronized void replayPending() {
        for (String key : pendingBussiseTypes) {
            getData(paramList.get(key), classList.get(key), typeList.get(key), listenerList.get(key));
        }
        pendingBussiseTypes.clear();
    }

    /**
     * 重登录失败提示
     */
    private static void loginFail() {
        // Clearing the queue first drops every waiting call without telling its listener. The user
        // is then sent to the login page on the main thread.
        synchronized (Api.class) {
            pendingBussiseTypes.clear();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast("用户信息已过期,请重新登陆");
                ARouterUtils.goAct("/main/login");
            }
        });
    }

}
