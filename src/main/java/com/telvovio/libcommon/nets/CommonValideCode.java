/*
 * Requests verification codes from the backend and relays the outcome to an OnSendListener. Both
 * methods build a small JSON body and call Api.getData with SendCodeEntity.class. They then
 * forward either the typed reply or the error text.
 */
package com.telvovio.libcommon.nets;

import com.telvovio.libcommon.model.SendCodeEntity;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 验证码
 *
 */

public class CommonValideCode {

    private CommonValideCode() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public interface OnSendListener {
        void onSendSuc(SendCodeEntity sendCodeEntity);

        void onSendFal(String reason);
    }

    /**
     * Sends the phone number and a caller-chosen type. The third argument to Api.getData is "3"
     * here but "2" in sendIdCode and the other helpers, so keep it as it is when editing.
     */
    public static void sendValidCode(final String phone, int type, final OnSendListener listener) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("phone", phone);
            obj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure is reported synchronously and no request is sent.
            listener.onSendFal("参数异常");
            return;
        }
        Api.getData(ApiParam.getValidCode(obj.toString()), SendCodeEntity.class, "3", new OnResultListener() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                if (listener == null) {
                    Timber.e("onSuccess验证码发送监听null!!!");
                    return;
                }
                // The cast relies on SendCodeEntity.class having been passed to Api.getData;
                // changing one without the other breaks it.
                listener.onSendSuc((SendCodeEntity) response);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (listener == null) {
                    Timber.e("onError验证码发送监听null!!!");
                    return;
                }
                // The error text is passed through unchanged.
                listener.onSendFal(msg);
            }
        });
    }

    /**
     * Only "type" is sent; unlike sendValidCode, no phone number is included.
     */
    public static void sendIdCode(int type, final OnSendListener listener) {
        final JSONObject obj = new JSONObject();
        try {
            obj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onSendFal("参数异常");
            return;
        }
        Api.getData(ApiParam.sendIdCode(obj.toString()), SendCodeEntity.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                if (listener == null) {
                    Timber.e("onSuccess验证码发送监听null!!!");
                    return;
                }
                listener.onSendSuc((SendCodeEntity) response);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (listener == null) {
                    Timber.e("onError验证码发送监听null!!!");
                    return;
                }
                listener.onSendFal(msg);
            }
        });
    }


}
