/*
 * Runs password and third-party logins against the backend, then records the logged-in user
 * locally and opens the main screen. login and ssoLogin each build a JSON body that includes the
 * device IMEI and call Api.getData. The caller then uses loginSucOption to store the user and
 * goMain to switch activities. After loginSucOption, the LitePal store holds exactly one UserInfo
 * row.
 */
package com.telvovio.libcommon.nets;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.telvovio.libcommon.model.LoginEntity;
import com.telvovio.libcommon.model.ThirdLoginEntity;
import com.telvovio.libcommon.model.litepal.UserInfo;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.telvovio.libcommon.utils.PreferenceUtil;
import com.telvovio.libcommon.utils.SystemUtils;
import com.telvovio.libcommon.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import timber.log.Timber;

/**
 * 登录相关
 *
 */

public class CommonLogin {

    private CommonLogin() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public interface OnLoginListener {
        void onLoginSuc(LoginEntity loginEntity);

        void onLoginFal(String reason);
    }

    /**
     * Because LoginEntity.class is passed, the reply is handled in the typed onSuccess and cast
     * directly; the String overload is not overridden.
     */
    public static void login(int loginType, String loginName, String loginPwd, final OnLoginListener listener) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("loginType", loginType);
            obj.put("loginName", loginName);
            obj.put("loginPwd", loginPwd);
            // deviceCode is read at call time from SystemUtils.getIMEI, using the context returned
            // by Utils.getContext().
            obj.put("deviceCode", SystemUtils.getIMEI(Utils.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
            // This failure is reported synchronously, before any request is sent.
            listener.onLoginFal("输入参数无法解析");
            return;
        }
        Api.getData(ApiParam.getLoginParam(obj.toString()), LoginEntity.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                if (listener == null) {
                    Timber.e("onSuccess登录监听null!!!");
                    return;
                }
                listener.onLoginSuc((LoginEntity) response);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (listener == null) {
                    Timber.e("onError登录监听null!!!");
                    return;
                }
                listener.onLoginFal(msg);
            }
        });
    }


    public interface OnThirdLoginListener {
        void onLoginSuc(LoginEntity loginEntity);

        void onNeedBind(int ssoType, String ssoName);

        void onLoginFal(String reason);
    }

    /**
     * No class is passed, so the raw reply is parsed here and dispatched on "result". For 1, the
     * whole reply is parsed as a LoginEntity and passed to onLoginSuc. For 2, onNeedBind receives
     * the ssoType and ssoName read from getSxwRespone() of a ThirdLoginEntity.
     */
    public static void ssoLogin(String code, String extInfo, int ssoType, final OnThirdLoginListener listener) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
            obj.put("extInfo", extInfo);
            obj.put("ssoType", ssoType);
            obj.put("deviceCode", SystemUtils.getIMEI(Utils.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onLoginFal("参数异常");
            return;
        }
        Api.getData(ApiParam.getSsoLogin(obj.toString()), null, "2", new OnResultListener() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (listener == null) {
                    Timber.e("onSuccess第三方登录监听null!!!");
                    return;
                }
                JsonParser parser = new JsonParser();
                JsonObject msgObj = parser.parse(response).getAsJsonObject();
                switch (msgObj.getAsJsonObject().get("result").getAsInt()) {
                    case 1:
                        listener.onLoginSuc(new Gson().fromJson(response, LoginEntity.class));
                        break;
                    case 2:
                        ThirdLoginEntity entity = new Gson().fromJson(response, ThirdLoginEntity.class);
                        listener.onNeedBind(entity.getSxwRespone().getSsoType(), entity.getSxwRespone().getSsoName());
                        break;

                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (listener == null) {
                    Timber.e("onError第三方登录监听null!!!");
                    return;
                }
                listener.onLoginFal(msg);
            }
        });
    }

    /**
     * Order matters here. The login name is first written to preferences under "username". Then
     * every stored UserInfo row is deleted before the new one is saved, so the save is not wiped
     * out and only this user remains. The login type, password, code and extInfo are set on the
     * row before saving.
     */
    public static void loginSucOption(UserInfo userInfo, int loginType, String loginPwd, String code, String extInfo) {
        PreferenceUtil.getInstance().put("username", userInfo.getLoginName());
        LitePal.deleteAll(UserInfo.class);
        userInfo.setLoginType(loginType);
        userInfo.setLoginPwd(loginPwd);
        userInfo.setCode(code);
        userInfo.setExtInfo(extInfo);
        userInfo.save();
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, normally the main thread. The 100 ms delay means the route call is issued before act
     * finishes.
     */
    public static void goMain(final AppCompatActivity act) {
        ARouterUtils.goAct("/main/main_act");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                act.finish();
            }
        }, 100);
    }
}
