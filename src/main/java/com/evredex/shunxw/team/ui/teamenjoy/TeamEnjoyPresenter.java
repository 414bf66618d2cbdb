/*
 * Checks whether a mobile number belongs to an agent and routes the answer. hasAgent sends the
 * number under the key uMobile and reports back to the view. goWarn opens /team/warning with the
 * phone, the agent's name and the company.
 */
package com.evredex.shunxw.team.ui.teamenjoy;

import android.os.Bundle;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.evredex.shunxw.team.entity.AgentEntity;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TeamEnjoyPresenter extends BasePresenterImpl<TeamEnjoyContract.View> implements TeamEnjoyContract.Presenter {

    public void hasAgent(String phone) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uMobile", phone);
        } catch (JSONException e) {
            e.printStackTrace();
            // If the request body cannot be built, the view is told and no request is sent.
            mView.showMsg("参数异常");
            return;
        }

        // AgentEntity.class tells Api which type the response is parsed into, and the callback
        // casts obj back to it.
        Api.getData(ApiParam.hasAgent(jsonObject.toString()), AgentEntity.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                // The view may already be detached when the reply arrives, so the callback returns
                // early instead of calling into it.
                if (mView == null) return;
                AgentEntity entity = (AgentEntity) obj;
                // A result of 0 is a failure. Its message is forwarded as-is, except that
                // "不存在该代理商" is turned into an empty string. A result of 1 passes the entity on.
                if (entity.getResult() == 0) {
                    Timber.e("查询代理信息成功");
                    // 0为失败
                    mView.showMsg(entity.getMsg().equals("不存在该代理商")? "" : entity.getMsg());
                } else if (entity.getResult() == 1) {
                    Timber.e("查询代理信息成功");
                    mView.getAgentSuc(entity);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Timber.e("查询代理信息失败");
                if (mView == null) return;
                mView.showMsg(msg);
            }
        });
    }

    public void goWarn(String phone,AgentEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putInt("pageParam",1);
        bundle.putString("uMobile",phone);
        // The name and company come from the nested AgentInfo, and they travel in the bundle
        // together with pageParam and uMobile.
        bundle.putString("name", entity.getSxwRespone().getAgentRealName());
        bundle.putString("company", entity.getSxwRespone().getCompanyNamep());
        ARouterUtils.goActWithBundle("/team/warning",bundle);
    }
}
