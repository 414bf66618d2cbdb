package com.telvovio.libservice;

import android.content.Intent;
import android.util.Log;

import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;
import com.telvovio.libcommon.utils.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AppHeart {

    /**
     * 设置心跳
     */
    public static void setHeart(Long barCode, int clientType, String ip, String logId, final OnHeartSetListener listener){

        // If building the request body throws, the method returns before any call, and the
        // listener never gets onHeart.
        JSONObject json = new JSONObject();
        try {
            json.put("barCode",barCode);
            json.put("clientType",clientType);
            json.put("ip",ip);
            json.put("logId",logId);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("AppHeart","参数异常");
            return;
        }

        // On success, data must be a JSON object with integer fields "result" and "appSetHeartTm";
        // a missing field throws inside the callback.
        Api.getData(ApiParam.setHeart(json.toString()), null, "2", new OnResultListener() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                Timber.e("调用心跳接口返回值："+data);
                JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();

                int result = jsonObject.getAsJsonObject().get("result").getAsInt();
                int appSetHeartTm = jsonObject.getAsJsonObject().get("appSetHeartTm").getAsInt();
                // The listener runs before the switch, so callers react before any broadcast is
                // sent.
                if (listener != null) {
                    listener.onHeart(result, appSetHeartTm);
                }
                // Result codes: 0 lost management rights, 1 heartbeat accepted, 2 identity
                // changed, 3 user disabled; any other value is only logged.
                switch (result){
                    case 0 :
                        Log.d("AppHeart","失去网吧的管理权限");
                        exitRemote();
                        break;
                    case 1:
                        Log.d("AppHeart","设置心跳成功");
                        break;
                    case 2:
                        Log.d("AppHeart","身份变更");
                        logout();
                        break;
                    case 3:
                        Log.d("AppHeart","用户已被停用");
                        countStop();
                        break;
                    default:
                        Log.d("AppHeart","其它异常");
                        break;
                }
            }

            @Override
            public void onError(String errmsg) {
                super.onError(errmsg);
                Timber.e("AppHeart 设置心跳异常:"+errmsg);
                // An error does not call the listener; it only sets pauseTag, so timed heartbeats
                // skip until startThreadHeart clears it.
                DeskService.pauseTag = true;//当调用设置心跳接口提示异常时，暂停心跳接口
            }
        });
    }


    /**
     * 失去网吧管理权限
     */
    private static void exitRemote(){
        //失去网吧的管理权限
        sendData(EventBusCode.code_service_noauth, "失去网吧的管理权限");
    }

    /**
     * 身份变更(重新登录)
     */
    private static void logout(){
        // The content text matches exitRemote's; receivers must tell cases apart by the code
        // extra.
        sendData(EventBusCode.code_service_changeiden, "失去网吧的管理权限");
    }

    /**
     * 停用
     */
    private static void countStop(){
        sendData(EventBusCode.code_service_stopuse, "失去网吧的管理权限");
    }

    /**
     * 发送广播信息
     * @param status
     * @param info
     */
    private static void sendData(int status,String info){
        Intent intent = new Intent();
        intent.putExtra("code",status);
        intent.putExtra("content",info);
        // Receivers must register this exact action string to get these codes.
        intent.setAction("com.telvovio.libservice.DeskService");
        Utils.getContext().sendBroadcast(intent);
    }
    public interface OnHeartSetListener{
        void onHeart(int result, int appSetHeartTm);
    }
}
