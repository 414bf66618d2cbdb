/*
 * Sends a rename request carrying the encrypted server id under "encryptSId" and the new name
 * under "disPlayName", and reports the outcome to the view. editSuc is called only when the parsed
 * entity is non-null and its result is 1, and it receives the server name from the response. Every
 * other outcome reaches showMsg.
 */
package com.evredex.shunxw.server.ui.servermodify;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;
import com.evredex.shunxw.server.entity.ServerModifyEntity;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ServerModifyPresenter extends BasePresenterImpl<ServerModifyContract.View> implements ServerModifyContract.Presenter {
    public void editServerName(String serverId, String serverName) {
        JSONObject json = new JSONObject();
        try {
            json.put("encryptSId", serverId);
            json.put("disPlayName", serverName);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null) {
                return;
            }
            mView.showMsg("输入参数无法解析");
            return;
        }
        Api.getData(ApiParam.editServerName(json.toString()), ServerModifyEntity.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (mView == null) {
                    return;
                }
                ServerModifyEntity entity = (ServerModifyEntity) data;
                // A response that parses but has any result other than 1, or a null entity, is
                // shown as a generic failure rather than an error.
                if (entity != null && entity.getResult() == 1) {
                    Timber.e("服务器修改成功");
                    mView.editSuc(entity.getSxwRespone().getServerName());
                } else {
                    Timber.e("服务器修改失败");
                    mView.showMsg("修改失败");
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (mView == null) {
                    return;
                }
                // The transport's error text is shown as is, even when it is empty.
                mView.showMsg(msg);
                Timber.e("onError服务器修改失败");
            }
        });
    }
}
