/*
 * Sends the team requests through Api.getData and turns each reply into one call on the view.
 * agentInfo hands the parsed AgentEntity to getAgentSuc. joinTeam and exitTeam parse a BaseModel
 * and treat result 1 as success; otherwise they show the server message or a fixed fallback.
 * Transport errors become a fixed showMsg text. Every path checks mView for null before calling
 * it, so replies that arrive after the view is gone are dropped.
 */
package com.evredex.shunxw.team.ui.teamwarning;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;
import com.evredex.shunxw.team.entity.AgentEntity;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TeamWarningPresenter extends BasePresenterImpl<TeamWarningContract.View> implements TeamWarningContract.Presenter {


    /**
     * 查询代理信息
     */
    public void agentInfo() {
        Api.getData(ApiParam.agentInfo(""), AgentEntity.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object model) {
                super.onSuccess(model);
                if (mView == null) return;

                AgentEntity entity = (AgentEntity) model;
                Timber.e("查询代理信息成功");
                mView.getAgentSuc(entity);

            }

            @Override
            public void onError(String msg) {
                // Logging comes before the null check, so the failure is logged even when no view
                // is attached.
                super.onError(msg);
                Timber.e("查询代理信息失败");
                if (mView == null) return;
                mView.showMsg("查询代理信息失败");
            }
        });
    }

    /**
     * 加入团队
     */
    public void joinTeam(String uMobile) {
        // The body is a one-key JSON object: uMobile "123" is sent as {"uMobile":"123"}.
        // org.json's put removes the key for a null value, so a null mobile sends {}.
        JSONObject object = new JSONObject();
        try {
            object.put("uMobile", uMobile);
        } catch (JSONException e) {
            e.printStackTrace();
            // On this path no request is sent, and the view gets the 参数异常 message instead.
            if (mView == null) return;
            mView.showMsg("参数异常");
            return;
        }

        Api.getData(ApiParam.joinTeam(object.toString()), BaseModel.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object model) {
                super.onSuccess(model);
                if (mView == null) return;
                BaseModel baseModel = (BaseModel) model;
                if (baseModel.getResult() != 1) {
                    // An empty server message falls back to the fixed text. Result 0 with msg ""
                    // shows 加入团队失败, while result 0 with a non-empty msg shows that msg.
                    mView.showMsg(baseModel.getMsg().equals("") == true ? "加入团队失败" : baseModel.getMsg());
                } else {
                    Timber.e("加入团队成功");
                    mView.joinSuc();
                }

            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Timber.e("加入团队失败");
                if (mView == null) return;
                mView.showMsg("加入团队失败");
            }
        });
    }

    /**
     * 退出团队
     */
    public void exitTeam() {

        Api.getData(ApiParam.exitTeam(""), BaseModel.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object model) {
                // As in joinTeam, any result other than 1 counts as a failure.
                super.onSuccess(model);
                if (mView == null) return;
                BaseModel baseModel = (BaseModel) model;
                if (baseModel.getResult() != 1) {
                    mView.showMsg(baseModel.getMsg().equals("") == true ? "退出团队失败" : baseModel.getMsg());
                } else {
                    Timber.e("退出团队成功");
                    mView.exitSuc();
                }

            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Timber.e("退出团队失败");
                if (mView == null) return;
                mView.showMsg("退出团队失败");
            }
        });

    }

}
