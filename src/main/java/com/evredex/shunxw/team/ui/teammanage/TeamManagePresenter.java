/*
 * Fetches the staff lists and sends status edits through Api.getData, then reports back to the
 * view, and also opens the bar allotment screen. Every network callback first checks that mView is
 * still set, so a screen that has detached gets no calls.
 */
package com.evredex.shunxw.team.ui.teammanage;

import android.os.Bundle;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.evredex.shunxw.team.entity.TeamEntity;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TeamManagePresenter extends BasePresenterImpl<TeamManageContract.View> implements TeamManageContract.Presenter {
    
    
    public void myTeam(){
        // A result other than 1 becomes getTeamFail, using the server message, or a default text
        // when that message is empty.
        Api.getData(ApiParam.getStaffList(""), TeamEntity.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (mView == null) {
                    return;
                }
                TeamEntity model = (TeamEntity) result;
                if (model.getResult() != 1) {
                    mView.getTeamFail(model.getMsg().equals("") ? "没有获取到数据" : model.getMsg());
                    return;
                }
                Timber.e("员工管理数据获取成功");
                mView.getTeamSuc(model);
            }
            
            @Override
            public void onError(String result) {
                super.onError(result);
                Timber.e("员工管理数据获取失败");
                if (mView == null) {
                    return;
                }
                mView.getTeamFail("没有获取到数据");
            }
        });
    }
    
    /**
     * type is echoed to editSuc or editFail, so the view knows which action it was; the activity
     * sends 1 to allow, 2 to reject, 3 to remove and 4 to reapply.
     */
    public void editUserStatus(String userId, int type) {
        JSONObject jsonObject = new JSONObject();
        // Builds a body such as {"userId":"u7","type":3}. If put throws, the view gets a message
        // and no request is sent.
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null) {
                return;
            }
            mView.showMsg("参数异常");
            return;
        }
    
        Api.getData(ApiParam.editUserStatus(jsonObject.toString()), BaseModel.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (mView == null) {
                    return;
                }
                BaseModel model = (BaseModel) result;
                // A server result other than 1 goes to showMsg rather than editFail, so the view
                // only gets a toast with the server text or a default.
                if (model.getResult() != 1) {
                    mView.showMsg(model.getMsg().equals("") ? "操作失败" : model.getMsg());
                    return;
                }
                Timber.e("员工管理操作成功");
                mView.editSuc(type);
            }
    
            @Override
            public void onError(String result) {
                super.onError(result);
                Timber.e("员工管理操作失败");
                if (mView == null) {
                    return;
                }
                // Only transport errors reach editFail.
                mView.editFail(type);
            }
        });
        
    }
    
    /**
     * Passes the member's name and id under the keys "userName" and "userId" to the "/bar/allot"
     * route.
     */
    public void goBarAllot(String userName, String userId){
        Bundle bundle = new Bundle();
        bundle.putString("userName", userName);
        bundle.putString("userId", userId);
        ARouterUtils.goActWithBundle("/bar/allot", bundle);
    }
}
