/*
 * Sends a password reset request built from a login identifier and an already hashed password,
 * then reports back to the view. A reply whose result field is 1 also writes the new value into
 * the first locally stored UserInfo row before changeSuc is called. Any other result, a network
 * error or a failure to build the request body ends in showMsg instead.
 */
package com.evredex.shunxw.person.ui.modifypwd;

import com.telvovio.libcommon.base.mvp.BasePwdPresenterImpl;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;
import com.telvovio.libcommon.model.litepal.UserInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import timber.log.Timber;

public class ModifyPwdPresenter
        extends BasePwdPresenterImpl<ModifyPwdContract.View>
        implements ModifyPwdContract.Presenter {

    public void changePwd(String phone, String pwd){
        JSONObject js = new JSONObject();
        try {
            js.put("uMobile",phone);
            js.put("uPwd",pwd);
        } catch (JSONException e) {
            e.printStackTrace();
            // The view may already be detached, so every path checks mView before calling it.
            if (mView == null) return;
            mView.showMsg("参数异常");
            return;
        }

        Api.getData(ApiParam.getResetPwd(js.toString()), null, "2",new OnResultListener(){
            @Override public void onSuccess(String result) {
                super.onSuccess(result);
                if (mView == null) return;
                JsonParser parser = new JsonParser();//由json包提供的解析类
                JsonObject js = parser.parse(result).getAsJsonObject();
                JsonObject data = js.getAsJsonObject();
                int resResult = data.get("result").getAsInt();
                if (resResult != 1) {
                    Timber.e("密码修改失败");
                    String msg = data.get("msg").getAsString();
                    // An empty server msg falls back to the generic failure text.
                    mView.showMsg(msg.equals("") ? "修改失败" : msg);
                    return;
                }
                // Only the first stored row is updated, and pwd here is the hashed value the
                // activity passed; with no row saved the local copy is skipped, yet the view is
                // still told of success.
                UserInfo user = LitePal.findFirst(UserInfo.class);
                if (user != null) {
                    user.setLoginPwd(pwd);
                    user.save();
                }
                mView.changeSuc();
            }
            @Override public void onError(String err) {
                super.onError(err);
                Timber.e("密码修改异常");
                if (mView == null) return;
                mView.showMsg("修改失败");
            }
        });

    }
}
