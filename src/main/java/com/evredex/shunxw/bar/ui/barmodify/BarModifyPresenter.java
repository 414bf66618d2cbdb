/*
 * Presenter for the bar edit screen. saveBarInfo sends the form values as JSON through Api and
 * reports either saveSuc or a message to the view. goAddrPosition opens the address picker with
 * request code 1, the code the activity's result handler checks. isDataChanged compares the stored
 * record with the form values, and the activity uses it to decide whether a save or a leave prompt
 * is needed.
 */
package com.evredex.shunxw.bar.ui.barmodify;

import android.support.v7.app.AppCompatActivity;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.evredex.shunxw.bar.entity.BarInfo;
import com.evredex.shunxw.bar.entity.BarModifyParam;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BarModifyPresenter extends BasePresenterImpl<BarModifyContract.View> implements BarModifyContract.Presenter {
    /**
     * Every field comes from param; areaCode is always "" (nothing on this screen sets it).
     */
    public void saveBarInfo(BarModifyParam param){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enBarId", param.getEnBarId());
            jsonObject.put("memberName", param.getMemberName());
            jsonObject.put("contacts", param.getContacts());
            jsonObject.put("contactNumber",param.getContactNumber());
            jsonObject.put("areaName", param.getAreaName());
            jsonObject.put("areaCode","");
            jsonObject.put("coordinate", param.getCoordinate());
        } catch (JSONException e) {
            e.printStackTrace();
            mView.showMsg("参数异常");
            return;
        }
        // The response is parsed as a BaseModel, whose result and msg drive the outcome below.
        Api.getData(ApiParam.saveBarInfo(jsonObject.toString())
                , BaseModel.class, "2", new OnResultListener() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        if(mView == null) return;
                        BaseModel model = (BaseModel) o;
                        // Any result other than 1 is a failure: the server's msg is shown, or the
                        // fixed fallback when msg is empty; getMsg must not return null, since
                        // equals is called on it.
                        if(model.getResult() != 1){
                            mView.showMsg(model.getMsg().equals("") ? "保存失败" : model.getMsg());
                            return;
                        }
                        Timber.e("修改网吧详情成功");
                        mView.saveSuc();
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        Timber.e("保存异常");
                        if(mView == null) return;
                        // An empty error message is replaced by the same fallback used for a non-1
                        // result.
                        mView.showMsg(msg.equals("") ? "保存失败" : msg);
                    }
                });
    }

    public void goAddrPosition(AppCompatActivity activity){
        // The activity accepts the picker's data only when it comes back with result code 2 and
        // "hasResult" set to true.
        ARouterUtils.goActForResult("/bar/addr",activity,1);
    }

    /**
     * True when any field differs. Address is compared with areaName and bar name with memberName.
     * Every getter on old must return non-null, since equals is called on it. With no position
     * picked the coordinate is the stored one, so it counts as unchanged.
     */
    public boolean isDataChanged(BarInfo old,BarModifyParam saveParam){
        // Comparison stops at the first difference: if only the phone changed, the first check
        // already returns true and the others never run.
        return !old.getContactNumber().equals(saveParam.getContactNumber()) ||
                !old.getAddress().equals(saveParam.getAreaName()) ||
                !old.getBarName().equals(saveParam.getMemberName()) ||
                !old.getContacts().equals(saveParam.getContacts()) ||
                !old.getCoordinate().equals(saveParam.getCoordinate());
    }
}
