/*
 * Queries and changes the gesture password through the backend and turns each JSON reply into a
 * callback with numeric codes. Both methods build a request with ApiParam and call Api.getData
 * without a target class. They then handle the String overload of OnResultListener, read the
 * integer "result" field and dispatch on it. A code of -1 means failure, whether it comes from the
 * error callback or from an unlisted result.
 */
package com.telvovio.libcommon.nets;

import com.telvovio.libcommon.model.GestureAuth;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 手势密码相关
 *
 */

public class CommonGesture {

    /**
     * Throwing here also blocks creation through reflection, so the class is only a holder of
     * static methods.
     */
    private CommonGesture() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public interface OnGestureListener {
        /**
         * In queryGesturePwd, gesturePwdStatus carries the server result (1, 2 or 3) or -1. status
         * is totalNum only for result 1, time is unblockTm only for result 2, and unused slots are
         * 0.
         */
        void onGestureSuc(int gesturePwdStatus, int status, int time);
    }

    public static void queryGesturePwd(final OnGestureListener listener) {
        Api.getData(ApiParam.queryGesturePwd(""), null, "2", new OnResultListener() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (listener == null) {
                    Timber.e("onError手势密码监听null!!!");
                    return;
                }
                JsonParser parser = new JsonParser();
                JsonObject msgObj = parser.parse(response).getAsJsonObject();
                // Example: a reply {"result":2,"unblockTm":300} yields onGestureSuc(2, 0, 300),
                // while {"result":-99} falls through to default and yields onGestureSuc(-1, 0, 0).
                switch (msgObj.getAsJsonObject().get("result").getAsInt()) {
                    case 1:
                        int totalNum = msgObj.getAsJsonObject().get("totalNum").getAsInt();
                        listener.onGestureSuc(1, totalNum, 0);
                        break;
                    case 2:
                        listener.onGestureSuc(2, 0, msgObj.getAsJsonObject().get("unblockTm").getAsInt());
                        break;
                    case 3:
                        listener.onGestureSuc(3, 0, 0);
                        break;
                    case -99:
                    default:
                        listener.onGestureSuc(-1, 0, 0);
                        break;

                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (listener == null) {
                    Timber.e("onError手势密码监听null!!!");
                    return;
                }
                listener.onGestureSuc(-1, 0, 0);
            }
        });
    }

    public interface OnGestureAuthListener {
        void onGestureAuth(int gesturePwdStatus, int status, String msg);
    }

    /**
     * Sends the new gesture, the operation type and the login password in one body. If building
     * the body throws, only a log line is written and the listener is never called.
     */
    public static void operateGesturePwd(String gesturePwd, int optType, String loginPwd, final OnGestureAuthListener listener) {
        final JSONObject obj = new JSONObject();
        try {
            obj.put("gesturePwd", gesturePwd);
            obj.put("optType", optType);
            obj.put("loginPwd", loginPwd);
        } catch (JSONException e) {
            e.printStackTrace();
            Timber.e("参数异常!!!");
            return;
        }
        Api.getData(ApiParam.operateGesturePwd(obj.toString()), null, "2", new OnResultListener() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (listener == null) {
                    Timber.e("onError手势验证监听null!!!");
                    return;
                }
                JsonParser parser = new JsonParser();
                JsonObject msgObj = parser.parse(response).getAsJsonObject();
                int result = msgObj.getAsJsonObject().get("result").getAsInt();
                // Result 1 reports success with empty text. Result 2 reparses the whole reply as
                // GestureAuth, reading msgInfo.unblockTm as status and msg as the text, and falls
                // back to 0 and "密码错误" when Gson returns null. Any other code becomes -1.
                switch (result) {
                    case 1:
                        listener.onGestureAuth(result, 0, "");
                        break;
                    case 2:
                        GestureAuth gestureAuth = new Gson().fromJson(response, GestureAuth.class);
                        listener.onGestureAuth(result, gestureAuth != null ? gestureAuth.getMsgInfo().getUnblockTm() : 0,
                                gestureAuth != null ? gestureAuth.getMsg() : "密码错误");
                        break;
                    default:
                        listener.onGestureAuth(-1, 0, "");
                        break;
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (listener == null) {
                    Timber.e("onError手势验证监听null!!!");
                    return;
                }
                // Unlike queryGesturePwd, this error path passes the error text on to the
                // listener.
                listener.onGestureAuth(-1, 0, msg);
            }
        });
    }
}
