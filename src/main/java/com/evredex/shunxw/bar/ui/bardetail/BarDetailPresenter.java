/*
 * Serves the cafe detail screen. queryBarInfo fetches raw JSON, checks its result field, and
 * parses it into the agent or the regular entity depending on whether the user type is "6".
 * queryWwBarInfo fetches the network-maintenance detail as a typed entity. The remaining methods
 * join technician names for display and open the group-allot and modify screens through ARouter
 * routes with Bundle extras. Network callbacks do nothing once mView is null.
 */
package com.evredex.shunxw.bar.ui.bardetail;

import android.os.Bundle;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.config.Users;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evredex.shunxw.bar.entity.BarDetailAdminEntity;
import com.evredex.shunxw.bar.entity.BarDetailEntity;
import com.evredex.shunxw.bar.entity.BarInfo;
import com.evredex.shunxw.bar.entity.BarTechnologeyInfo;
import com.evredex.shunxw.bar.entity.BarWwEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * ================================================
 * <p/>
 * 网吧相关
 */

public class BarDetailPresenter extends BasePresenterImpl<BarDetailContract.View> implements BarDetailContract.Presenter {


  //网吧详情
  public void queryBarInfo(String barId) {

    JSONObject param = new JSONObject();
    try {
      param.put("enBarId", barId);
    } catch (JSONException e) {
      e.printStackTrace();
      if (mView == null)
        return;
      mView.showMsg("参数异常");
      return;
    }
    // Passing a null class makes the response arrive as a string through onSuccess(String). That
    // lets the code check the result field before choosing which entity to parse into.
    Api.getData(ApiParam.queryBarInfo(param.toString()), null, "2", new OnResultListener() {
      @Override
      public void onSuccess(String data) {
        super.onSuccess(data);
        if (mView == null)
          return;

        JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
        // Only result 1 counts as success. Otherwise the server msg is shown, or a default text
        // when msg is empty.
        if (jsonObject.getAsJsonObject().get("result").getAsInt() != 1) {
          String msg = jsonObject.getAsJsonObject().get("msg").getAsString();
          mView.queryInfoFail(msg.equals("") ? "获取详情失败" : msg);
        } else {
          // User type "6" is the agent role; its response is parsed into BarDetailAdminEntity,
          // whose maintenance info includes technicians. All other users get BarDetailEntity.
          if (Users.getUserType().equals("6")) {
            //代理身份
            BarDetailAdminEntity adminEntity = new Gson().fromJson(data, BarDetailAdminEntity.class);
            mView.queryInfoAdminSuc(adminEntity);
          } else {
            mView.queryInfoSuc(new Gson().fromJson(data, BarDetailEntity.class));
          }
        }

      }

      @Override
      public void onError(String s) {
        super.onError(s);
        Timber.e("获取网吧详情失败");
        if (mView == null)
          return;
        // An empty error string is replaced by a default message.
        mView.queryInfoFail(s.equals("") ? "获取不到详情数据哦" : s);
      }
    });
  }

  //网维网吧详情
  public void queryWwBarInfo(String wwBarId) {
    JSONObject param = new JSONObject();
    try {
      param.put("wwBarId", wwBarId);
    } catch (JSONException e) {
      e.printStackTrace();
      if (mView == null)
        return;
      mView.showMsg("参数异常");
      return;
    }

    Api.getData(ApiParam.queryWwBarInfo(param.toString()), BarWwEntity.class, "2", new OnResultListener() {
      @Override
      public void onSuccess(Object o) {
        super.onSuccess(o);
        if (mView == null)
          return;
        Timber.e("获取网维网吧详情成功");
        mView.queryWwInfoSuc((BarWwEntity) o);
      }

      @Override
      public void onError(String s) {
        super.onError(s);
        Timber.e("获取网维网吧详情失败");
        if (mView == null)
          return;
        mView.queWwInfoFail(s.equals("") ? "获取不到详情数据哦" : s);
      }
    });
  }

  /**
   * Joins user names with "、", so names A and B give "A、B". An empty list gives an empty string.
   */
  public String getMainTain(List<BarTechnologeyInfo> engList) {
    String result = "";
    for (int i = 0; i < engList.size(); i++) {
      if (i == 0) {
        result = engList.get(i).getUserName();
      } else {
        result = result + "、" + engList.get(i).getUserName();
      }
    }
    return result;
  }

  /**
   * pageParam tells the /group/allot screen which assignment to show; the fragment passes 1 for
   * groups and 2 for technicians.
   */
  public void goGroupAllotBar(String barId, int pageParam) {
    Bundle bundle = new Bundle();
    bundle.putInt("pageParam", pageParam);
    bundle.putString("barId", barId);
    ARouterUtils.goActWithBundle("/group/allot", bundle);
  }

  /**
   * Both extras are stored as Serializable under the keys barId and barinfo for the /bar/modify
   * screen. barInfo can be null if no detail has loaded yet.
   */
  public void goBraModify(BarInfo barInfo, String id) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("barId", id);
    bundle.putSerializable("barinfo", barInfo);
    ARouterUtils.goActWithBundle("/bar/modify", bundle);
  }


}
