/*
 * Fetches the customer service page address from the server and hands it to the view, or hands the
 * view a message when the reply or the request fails.
 */
package com.evredex.shunxw.person.ui.onlinecontact;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import timber.log.Timber;

public class OnlineContactPresenter
        extends BasePresenterImpl<OnlineContactContract.View>
        implements OnlineContactContract.Presenter {

    public void getContactAddr(){
        Api.getData(ApiParam.webCallAddress(""), null, "2",new OnResultListener(){
            @Override public void onSuccess(String result) {
                super.onSuccess(result);
                // Skips the reply if the view has detached in the meantime.
                if (mView == null) return;
                JsonParser parser = new JsonParser();//由json包提供的解析类
                JsonObject js = parser.parse(result).getAsJsonObject();
                JsonObject data = js.getAsJsonObject();
                int resResult = data.get("result").getAsInt();
                // Only result 1 counts as success; otherwise the server msg is shown, or the
                // default text when msg is empty.
                if (resResult != 1) {
                    Timber.e("获取客服地址失败");
                    String msg = data.get("msg").getAsString();
                    mView.showMsg(msg.equals("") ? "获取客服地址失败" : msg);
                    return;
                }
                Timber.e("获取客服地址成功");
                // On success the address is read from the webCallAddress field and passed on
                // unchanged.
                String url = data.get("webCallAddress").getAsString();
                mView.getUrlSuc(url);
            }
            @Override public void onError(String err) {
                super.onError(err);
                Timber.e("获取客服地址失败");
                if (mView == null) return;
                mView.showMsg("获取客服地址失败");
            }
        });

    }
}
