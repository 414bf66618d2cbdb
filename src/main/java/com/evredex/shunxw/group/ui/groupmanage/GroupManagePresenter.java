/*
 * Turns list and delete requests into JSON bodies for the shared Api helper, routes the results
 * back to the view, and opens the edit and search screens through the router. Network callbacks
 * return early when mView is null, so a detached view receives nothing. Paging state is not kept
 * here; the caller passes the name filter, cursor and page size on each call.
 */
package com.evredex.shunxw.group.ui.groupmanage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.evredex.shunxw.group.entity.GroupEntity;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class GroupManagePresenter extends BasePresenterImpl<GroupManageContract.View> implements GroupManageContract.Presenter {

    /**
     * If the body cannot be built, a message is shown and nothing is sent. An error with a null or
     * empty message is reported with a default text.
     */
    public void groupList(String groupName, String lastId, int pageSize) {
        JSONObject object = new JSONObject();
        try {
            object.put("groupName", groupName);
            object.put("lastId", lastId);
            object.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null) return;
            mView.showMsg("参数异常");
            return;
        }

        Api.getData(ApiParam.groupList(object.toString()), GroupEntity.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                Timber.e("获取分组列表成功");
                if (mView == null) return;
                mView.getGroupSuc((GroupEntity) obj);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Timber.e("获取分组列表失败");
                if (mView == null) return;
                mView.getGroupFail(msg == null || msg.equals("") ? "没有获取到数据" : msg);
            }
        });
    }

    /**
     * Sends the group id under enGroupId. Any delete error is shown as one fixed message that
     * ignores the text from onError, and delSuc is not called.
     */
    public void delGroup(String groupId) {
        JSONObject object = new JSONObject();
        try {
            object.put("enGroupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null) return;
            mView.showMsg("参数异常");
            return;
        }
        Api.getData(ApiParam.delGroup(object.toString()), BaseModel.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                Timber.e("删除分组成功");
                if (mView == null) return;
                mView.delSuc((BaseModel) obj);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Timber.e("删除分组失败");
                if (mView == null) return;
                mView.showMsg("删除分组异常");
            }
        });
    }

    /**
     * pageParam 2 means edit and adds groupName and groupId to the bundle. Any other value, such
     * as 1 for a new group, sends only pageParam.
     */
    public void goEdit(AppCompatActivity act, int pageParam, String groupName, String groupId) {
        Bundle b = new Bundle();
        b.putInt("pageParam", pageParam);

        if (pageParam == 2) {
            b.putString("groupName", groupName);
            b.putString("groupId", groupId);
        }
        ARouterUtils.goActWithBundle("/group/edit", b);
    }

    /**
     * Opens the bar search screen with pageParam 3.
     */
    public void goSearch(GroupManageActivity act) {
        Bundle b = new Bundle();
        b.putInt("pageParam", 3);
        ARouterUtils.goActWithBundle("/bar/barsearch", b);
    }

}
