/*
 * Sends the franchisee bind and modify requests for AgentActivity and maps each reply onto a view
 * callback. Both methods put the name and password into a JSON object under userName and password,
 * pass its text to ApiParam to build the request, and send it through Api.getData expecting a
 * BaseModel. A result of 1 triggers bindSuc or modifySuc; any other result, a transport error or a
 * JSON failure ends in showMsg.
 */
package com.evredex.shunxw.person.ui.agent;

import com.telvovio.libcommon.base.mvp.BasePwdPresenterImpl;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AgentPresenter extends BasePwdPresenterImpl<AgentContract.View> implements AgentContract.Presenter {

    public void bindAgent(String name, String pwd){
        JSONObject object = new JSONObject();
        try {
            object.put("userName", name);
            object.put("password", pwd);
        }catch (JSONException e){
            e.printStackTrace();
            if (mView == null) {
                return;
            }
            mView.showMsg("参数异常");
            return;
        }
        Api.getData(ApiParam.bindAgent(object.toString()), BaseModel.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // When mView is null the reply is dropped, since there is no screen to update.
                if (mView == null) {
                    return;
                }
                BaseModel model = (BaseModel) result;
                // Only result 1 counts as success; e.g. result 0 shows the server msg, or 绑定失败
                // when that msg is empty.
                if (model.getResult() != 1){
                    Timber.e("绑定加盟商失败");
                    mView.showMsg(model.getMsg().equals("") ? "绑定失败" : model.getMsg());
                    return;
                }
                mView.bindSuc();
            }

            @Override
            public void onError(String err) {
                super.onError(err);
                Timber.e("绑定加盟商异常");
                if (mView == null) {
                    return;
                }
                // An empty error string falls back to 绑定失败, the same default as a rejected result.
                mView.showMsg(err.equals("") ? "绑定失败" : err);
            }
        });
    }

    /**
     * Same flow as bindAgent, but built with ApiParam.editAgent and ending in modifySuc or the
     * 修改失败 default.
     */
    public void modifyAgent(String name, String pwd){
        JSONObject object = new JSONObject();
        try {
            object.put("userName", name);
            object.put("password", pwd);
        }catch (JSONException e){
            e.printStackTrace();
            if (mView == null) {
                return;
            }
            mView.showMsg("参数异常");
            return;
        }
        Api.getData(ApiParam.editAgent(object.toString()), BaseModel.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (mView == null) {
                    return;
                }
                BaseModel model = (BaseModel) result;
                if (model.getResult() != 1){
                    Timber.e("修改加盟商密码失败");
                    mView.showMsg(model.getMsg().equals("") ? "修改失败" : model.getMsg());
                    return;
                }
                mView.modifySuc();
            }

            @Override
            public void onError(String err) {
                super.onError(err);
                Timber.e("修改加盟商密码异常");
                if (mView == null) {
                    return;
                }
                mView.showMsg(err.equals("") ? "修改失败" : err);
            }
        });
    }

}
