/*
 * Sends the reset-password request. It builds a JSON body from the mobile number and the already
 * hashed password, sends it through Api.getData with ApiParam.getResetPwd and maps the reply back
 * onto the view. A BaseModel whose result is 1 counts as success; a null model, any other result
 * or a network error ends in showMsg.
 */
package com.evredex.shunxw.main.resetpwd;

import com.telvovio.libcommon.base.mvp.BasePwdPresenterImpl;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ResetPwdPresenter extends BasePwdPresenterImpl<ResetPwdContract.View> implements ResetPwdContract.Presenter {

    public void changePwd(String loginName, String loginPwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uMobile",loginName);
            jsonObject.put("uPwd",loginPwd);
        } catch (JSONException e) {
            e.printStackTrace();
            // The view may already be detached here, so mView is checked before it is told about
            // the failure.
            if (mView == null) return;
            mView.showMsg("输入参数无法解析");
            return;
        }
        Api.getData(ApiParam.getResetPwd(jsonObject.toString()), BaseModel.class, "3",
                new OnResultListener() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // If the screen was detached before the reply arrived, mView is null and the reply
                // is dropped.
                if (mView == null) return;
                BaseModel baseModel = (BaseModel) t;
                // Example: a reply with result 0, or a null model, logs the failure and shows the
                // toast, and changeSuc is never called.
                if (baseModel == null || baseModel.getResult() != 1) {
                    Timber.e("密码设置失败");
                    mView.showMsg("密码设置失败");
                    return;
                }
                Timber.e("密码设置成功");
                mView.changeSuc(baseModel);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (mView == null) return;
                mView.showMsg(error);
                Timber.e("onError密码设置失败");
            }
        });
    }
}
