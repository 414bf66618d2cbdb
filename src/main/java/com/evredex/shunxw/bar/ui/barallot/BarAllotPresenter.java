/*
 * Wraps the server calls for assigning internet cafes to a staff user. It loads the cafes a user
 * manages, removes one, and saves a new set. Each call builds a JSON parameter string, sends it
 * through Api.getData with a target class, and reports back through the view callbacks. Helper
 * methods turn a loaded cafe list into the id forms that the requests and the selection screen
 * expect, and goBarSelect opens that screen for a result. Every network callback returns early
 * when mView is null, so a response that arrives after the view is gone does nothing.
 */
package com.evredex.shunxw.bar.ui.barallot;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.evredex.shunxw.bar.entity.UserBarEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * ================================================
 * <p/>
 * 网管分配相关
 */
public class BarAllotPresenter extends BasePresenterImpl<BarAllotContract.View> implements BarAllotContract.Presenter {
  /**
   * The response is parsed as a UserBarEntity. On success it goes to getUserBarSuc; on failure the
   * error text goes to getUserBarFail.
   */
  public void userBarList(String userId) {

    JSONObject param = new JSONObject();
    try {
      param.put("userId", userId);
    } catch (JSONException e) {
      e.printStackTrace();
      mView.showMsg("参数异常");
      return;
    }

    Api.getData(ApiParam.userBarList(param.toString()), UserBarEntity.class, "2", new OnResultListener() {
      @Override
      public void onSuccess(Object o) {
        super.onSuccess(o);
        if (mView == null)
          return;
        UserBarEntity data = (UserBarEntity) o;
        Timber.e("获取员工管理网吧成功");
        mView.getUserBarSuc(data);
      }

      @Override
      public void onError(String s) {
        super.onError(s);
        Timber.e("获取员工管理网吧失败");
        if (mView == null)
          return;

        mView.getUserBarFail(s);
      }
    });

  }

  /**
   * Success only needs the base model, so BaseModel is the parse target and the view is told
   * through delSuc. A failure reuses getUserBarFail with a fixed message instead of the server
   * text.
   */
  public void delBar(String userId, String barId) {
    JSONObject param = new JSONObject();
    try {
      param.put("userId", userId);
      param.put("barId", barId);
    } catch (JSONException e) {
      e.printStackTrace();
      if (mView == null)
        return;
      mView.showMsg("参数异常");
      return;
    }

    Api.getData(ApiParam.delUserBar(param.toString()), BaseModel.class, "2", new OnResultListener() {
      @Override
      public void onSuccess(Object o) {
        super.onSuccess(o);
        if (mView == null)
          return;
        Timber.e("删除员工网吧成功");
        mView.delSuc();
      }

      @Override
      public void onError(String s) {
        super.onError(s);
        Timber.e("删除员工网吧失败");
        if (mView == null)
          return;
        mView.getUserBarFail("删除员工网吧");
      }
    });
  }

  /**
   * barIds is sent as one string value, such as the comma-joined form that getIdStrByList builds.
   */
  public void distributeBar(String userId, String barIds) {
    JSONObject param = new JSONObject();

    try {
      param.put("userId", userId);
      param.put("barIds", barIds);
    } catch (JSONException e) {
      e.printStackTrace();
      if (mView == null)
        return;
      mView.showMsg("参数异常");
      return;
    }

    Api.getData(ApiParam.distributeBar(param.toString()), BaseModel.class, "2", new OnResultListener() {
      @Override
      public void onSuccess(Object o) {
        super.onSuccess(o);
        if (mView == null)
          return;
        BaseModel model = (BaseModel) o;
        // A reply with no network error can still be a refusal. Only result 1 counts as saved; any
        // other value shows a save-failed message.
        if (model.getResult() != 1) {
          mView.showMsg("保存失败");
        } else {
          Timber.e("分配网吧成功");
          mView.distributeSuc();
        }
      }

      @Override
      public void onError(String s) {
        super.onError(s);
        Timber.e("分配网吧失败");
        if (mView == null)
          return;
        mView.showMsg(s);
      }
    });

  }

  /**
   * Joins each entry's getEnBarId value with commas, so ids a, b and c give "a,b,c". A null or
   * empty list gives an empty string. This method reads getEnBarId, while getListStr reads
   * getBarId.
   */
  public String getIdStrByList(List<UserBarEntity.UserBarInfo> data) {

    if (data == null || data.size() < 1) {
      return "";
    }
    String idStr = "";
    for (int i = 0; i < data.size(); i++) {

      if (i == 0) {
        idStr = data.get(i).getEnBarId();
      } else {
        idStr = idStr + "," + data.get(i).getEnBarId();
      }

    }
    return idStr;
  }

  /**
   * Collects each entry's getBarId in list order. data must be non-null, because it is used
   * without a check.
   */
  public List<String> getListStr(List<UserBarEntity.UserBarInfo> data) {

    List<String> idList = new ArrayList<>();
    for (int i = 0; i < data.size(); i++) {
      idList.add(data.get(i).getBarId());
    }
    return idList;
  }

  /**
   * Puts pageParam and the id list in a Bundle and starts the /bar/select route for a result with
   * request code 1, so the caller's result handling must match that code. The list must really be
   * an ArrayList, because it is cast before it is stored.
   */
  public void goBarSelect(AppCompatActivity act, int pageparam, List<String> list) {

    Bundle bundle = new Bundle();
    bundle.putInt("pageParam", pageparam);
    bundle.putStringArrayList("idList", (ArrayList<String>) list);
    ARouterUtils.goActForResultWithBundle("/bar/select", act, 1, bundle);
  }
}
