/*
 * Sends the request fields as a JSON body through Api.getData and reads the reply as a
 * RemoteEntity. A reply with result 1 and a non-null SxwRespone goes to getRemoteInfoSuc. A
 * network error, any other result, or a missing SxwRespone goes to getRemoteInfoFail with a fixed
 * message.
 */
package com.telvovio.remote.ui.remote;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;
import com.telvovio.remote.entity.RemoteEntity;
import com.telvovio.remote.entity.RemoteParam;

import org.json.JSONException;
import org.json.JSONObject;

public class RemotePresenter extends BasePresenterImpl<RemoteContract.View> implements RemoteContract.Presenter {

  public void getRemoteInfo(RemoteParam param) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("memberId", param.getMemberId());
      jsonObject.put("clientType", param.getClientType());
      jsonObject.put("clientIp", param.getClientIp());
      jsonObject.put("clientPort", param.getClientPort());
      jsonObject.put("clientRcProduct", param.getClientRcProduct());
      jsonObject.put("computerName", param.getComputerName());
    } catch (JSONException e) {
      e.printStackTrace();
      // On a JSON error no request is sent and the view is never called back, so RemoteActivity
      // only exits through its 10-second timeout.
      return;
    }

    Api.getData(ApiParam.getRemoteInfo(jsonObject.toString()), RemoteEntity.class, "2", new OnResultListener() {
      @Override
      public void onSuccess(Object response) {
        super.onSuccess(response);
        // If the view has already been detached when the reply arrives, the result is dropped.
        if (mView == null)return;
        RemoteEntity remoteEntity = (RemoteEntity) response;
        if (remoteEntity.getResult() != 1) {
          mView.getRemoteInfoFail("服务器异常，获取远控连接参数失败");
        } else {
          //获取远控连接参数
          if (remoteEntity.getSxwRespone() == null) {
            mView.getRemoteInfoFail("服务器异常，获取远控连接参数失败");
            return;
          }
          mView.getRemoteInfoSuc(remoteEntity.getSxwRespone());
        }
      }
      @Override
      public void onError(String ex) {
        super.onError(ex);
        if (mView == null)return;
        mView.getRemoteInfoFail("服务器地址获取失败，请重试!");
      }
    });
  }

}
