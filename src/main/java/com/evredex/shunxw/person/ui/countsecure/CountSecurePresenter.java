/*
 * Presenter for the account-security screen. It loads user info, binds and unbinds third-party
 * sign-ins by ssoType, unbinds an agent by enId, and opens the account-auth page for a phone or
 * password change. Each request builds a JSON body from its arguments and sends it through
 * Api.getData with the class the reply is parsed into. A result of 1 is success, and any other
 * result or an onError shows a failure message. Every callback first returns when mView is null,
 * so a reply that arrives after the view has gone is dropped.
 */
package com.evredex.shunxw.person.ui.countsecure;

import android.os.Bundle;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.model.RegisterPageParam;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.evredex.shunxw.person.entity.SecureEntity;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CountSecurePresenter extends BasePresenterImpl<CountSecureContract.View>
        implements CountSecureContract.Presenter {

    public void queryUserInfo() {

        // The query sends an empty string as its parameter and parses the reply as a SecureEntity,
        // which is later handed whole to the view.
        Api.getData(ApiParam.queryUserInfo(""),
                SecureEntity.class, "2", new OnResultListener() {
                    @Override
                    public void onSuccess(Object baseModel) {
                        super.onSuccess(baseModel);
                        if (mView == null)
                            return;
                        SecureEntity entity = (SecureEntity) baseModel;
                        // Only result 1 counts as success, and querySuc receives the full entity.
                        if (entity.getResult() != 1) {
                            mView.showMsg("获取用户信息失败");
                            return;
                        }
                        Timber.e("获取用户信息成功");
                        mView.querySuc(entity);
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        if (mView == null)
                            return;
                        Timber.e("获取用户信息失败");
                        mView.showMsg("获取用户信息失败");
                    }
                });
    }

    public void ssoBind(RegisterPageParam param) {

        JSONObject jsonObject = new JSONObject();

        // If building the body fails, the request is never sent and the view only shows a
        // parameter error.
        try {
            jsonObject.put("code", param.getCode());
            jsonObject.put("extInfo", param.getExtInfo());
            jsonObject.put("ssoType", param.getSsoType());
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null)
                return;
            mView.showMsg("参数异常");
            return;
        }

        Api.getData(ApiParam.ssoBind(jsonObject.toString()),
                BaseModel.class, "2", new OnResultListener() {
                    @Override
                    public void onSuccess(Object baseModel) {
                        super.onSuccess(baseModel);
                        if (mView == null)
                            return;
                        BaseModel model = (BaseModel) baseModel;
                        if (model.getResult() != 1) {
                            Timber.e("ssobind失败");
                            mView.showMsg("绑定失败");
                            return;
                        }
                        // The ssoType passed back comes from the captured request param, not from
                        // the reply.
                        mView.bindSuc(param.getSsoType());
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        if (mView == null)
                            return;
                        Timber.e("ssobind异常");
                        mView.showMsg("绑定失败");
                    }
                });
    }

    public void unBind(int ssoType) {

        JSONObject jsonObject = new JSONObject();

        // Same guard as in ssoBind: a JSONException stops the request before it is sent.
        try {
            jsonObject.put("ssoType", ssoType);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null)
                return;
            mView.showMsg("参数异常");
            return;
        }

        Api.getData(ApiParam.unBind(jsonObject.toString()),
                BaseModel.class, "2", new OnResultListener() {
                    @Override
                    public void onSuccess(Object baseModel) {
                        super.onSuccess(baseModel);
                        if (mView == null)
                            return;
                        BaseModel model = (BaseModel) baseModel;
                        if (model.getResult() != 1) {
                            Timber.e("解绑失败");
                            // The server's message is shown when it is non-empty, otherwise the
                            // default failure text.
                            mView.showMsg(model.getMsg().equals("") ? "解绑失败" : model.getMsg());
                            return;
                        }
                        // The ssoType is echoed back so the view knows which binding was removed.
                        mView.unBindThirdSuc(ssoType);
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        if (mView == null)
                            return;
                        Timber.e("解绑异常");
                        mView.showMsg("解绑失败");
                    }
                });
    }

    public void unBindAgent(String enId) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enId", enId);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null)
                return;
            mView.showMsg("参数异常");
            return;
        }

        Api.getData(ApiParam.unBindAgent(jsonObject.toString()),
                BaseModel.class, "2", new OnResultListener() {
                    @Override
                    public void onSuccess(Object baseModel) {
                        super.onSuccess(baseModel);
                        if (mView == null)
                            return;
                        BaseModel model = (BaseModel) baseModel;
                        if (model.getResult() != 1) {
                            Timber.e("解绑失败");
                            mView.showMsg("解绑失败");
                            return;
                        }
                        mView.unBindAgentSuc();
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        // Unlike the other handlers, this one logs before the mView check, so the
                        // log line is written even when the view is gone.
                        Timber.e("解绑异常");
                        if (mView == null)
                            return;
                        mView.showMsg("解绑失败");
                    }
                });
    }

    /**
     * Both navigation methods open the same route and differ only in pageParam: 2 here, 1 in
     * goChangePwd.
     */
    public void goChangePhone() {

        Bundle b = new Bundle();
        b.putInt("pageParam",2);
        ARouterUtils.goActWithBundle("/person/countauth",b);
    }

    public void goChangePwd() {

        Bundle b = new Bundle();
        b.putInt("pageParam",1);
        ARouterUtils.goActWithBundle("/person/countauth",b);
    }
}
