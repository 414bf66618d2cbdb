/*
 * Fetches connection details for a bar and keeps them in a process-wide cache. p2pInfo sends
 * enBarId to the backend. On a typed P2pEntity reply it stores getSxwRespone() under the plain
 * barId. getLocalInfo reads that cache back without making a request.
 */
package com.telvovio.libcommon.nets;

import com.telvovio.libcommon.model.P2pEntity;
import com.telvovio.libcommon.model.P2pInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * p2p相关
 *
 */

public class CommonP2pUtil {
    /**
     * This field is public, static and unsynchronized. The shown code only adds or replaces
     * entries, never removes them, so they last for the life of the process.
     */
    public static Map<String, P2pInfo> p2pInfoMap = new HashMap<>();

    private CommonP2pUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取本地缓存的p2p信息
     */
    public static P2pInfo getLocalInfo(String barId) {
        // Returns null when barId has never been fetched.
        P2pInfo p2pInfo = p2pInfoMap.get(barId);
        return p2pInfo == null ? null : p2pInfo;
    }

    public interface OnP2pInfoListener {
        void getP2pSuc(P2pInfo p2pInfo);

        void getFail(String reason);
    }

    public static void p2pInfo(final String barId, String enBarId, final OnP2pInfoListener listener) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("enBarId", enBarId);
            // The "data" value is a string containing JSON array text, not a nested array; it
            // names the two sections requested.
            obj.put("data", "[\"p2pInfo\",\"mainServer\"]");
        } catch (JSONException e) {
            e.printStackTrace();
            listener.getFail("参数异常");
            return;
        }
        Api.getData(ApiParam.getp2pInfo(obj.toString()), P2pEntity.class, "2", new OnResultListener() {

            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                // With a null listener the method returns before caching, so the reply is dropped
                // and the cache stays unchanged.
                if (listener == null) {
                    Timber.e("onError第三方登录监听null!!!");
                    return;
                }
                P2pEntity p2pEntity = (P2pEntity) response;
                p2pInfoMap.put(barId, p2pEntity.getSxwRespone());
                listener.getP2pSuc(p2pEntity.getSxwRespone());
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                super.onSuccess(response);
                if (listener == null) {
                    Timber.e("onError第三方登录监听null!!!");
                    return;
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (listener == null) {
                    Timber.e("onError第三方登录监听null!!!");
                    return;
                }
                listener.getFail(msg);
            }
        });
    }
}
