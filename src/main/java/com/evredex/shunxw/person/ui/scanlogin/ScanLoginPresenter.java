/*
 * Confirms a scanned login by posting {"qrCode": code, "type": 2} through Api.getData. It then
 * reads the reply's integer "result" with Gson and reports to the view. A result of 1 calls
 * confirmSuc; any other value shows the reply's "msg", and transport errors show their error text.
 */
package com.evredex.shunxw.person.ui.scanlogin;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanLoginPresenter extends BasePresenterImpl<ScanLoginContract.View> implements ScanLoginContract.Presenter {
    public void confirmLogin(String code){
        JSONObject jsObj=new JSONObject();
        try {
            jsObj.put("qrCode", code);
            jsObj.put("type", 2);
        } catch (JSONException e) {
            e.printStackTrace();
            // The view may already be detached, so each path that reports checks mView first.
            if (mView == null) {
                return;
            }
            mView.showMsg("输入参数无法解析");
            return;
        }

        // The listener runs later, so the view may be gone by then; both callbacks re-check mView.
        Api.getData(ApiParam.scanQRCode(jsObj.toString()), null, "2", new OnResultListener() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (mView == null){
                    return;
                }
                JsonParser parser = new JsonParser();
                JsonElement el = parser.parse(response);
                JsonObject json = el.getAsJsonObject();
                // This local shadows the code parameter and holds the server's result number, not
                // the scanned code. For example, {"result":1} leads to confirmSuc, and
                // {"result":0,"msg":"x"} shows "x".
                int code = json.getAsJsonObject().get("result").getAsInt();
                if (code != 1) {
                    String msg = json.getAsJsonObject().get("msg").getAsString();
                    // This exact message is replaced by an empty string before it reaches showMsg.
                    if (msg.equals("登录失败")) {
                        msg = "";
                    }
                    mView.showMsg(msg);
                    return;
                }
                mView.confirmSuc();
            }

            @Override
            public void onError(String errorInfo) {
                super.onError(errorInfo);
                if (mView == null){
                    return;
                }
                // An empty error text is swapped for a default message so the toast is not blank.
                if (errorInfo.equals("")) {
                    errorInfo = "登录异常";
                }
                mView.showMsg(errorInfo);
            }
        });
    }
}
