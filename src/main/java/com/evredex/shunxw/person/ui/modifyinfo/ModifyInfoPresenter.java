/*
 * Builds a JSON body with realName and companyName and sends it through Api.getData, asking for a
 * BaseModel response. A result code of 1 calls editSuc. Any other code, or a network error, shows
 * a fixed failure message. Every path checks that the view is still attached before calling it.
 */
package com.evredex.shunxw.person.ui.modifyinfo;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyInfoPresenter extends BasePresenterImpl<ModifyInfoContract.View>
        implements ModifyInfoContract.Presenter {

    /**
     * 修改用户信息
     */
    public void editUserInfo(String realName, String companyName) {
        JSONObject jsonObject = new JSONObject();
        // If the body cannot be built, no request is sent and the view gets a parameter error
        // message.
        try {
            jsonObject.put("realName", realName);
            jsonObject.put("companyName", companyName);
        } catch (JSONException e) {
            e.printStackTrace();
            if(mView == null) {
                return;
            }
            mView.showMsg("参数异常");
            return;
        }
        Api.getData(ApiParam.editUserInfo(jsonObject.toString()), BaseModel.class, "2",
                new OnResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        if(mView == null) {
                            return;
                        }
                        // The cast matches BaseModel.class, the response type requested from
                        // Api.getData above.
                        BaseModel resultData = (BaseModel) result;
                        // Only result 1 counts as success; for example, a reply with result 0
                        // shows "修改失败".
                        if (resultData.getResult() == 1) {
                            mView.editSuc();
                        } else {
                            mView.showMsg("修改失败");
                        }
                    }

                    @Override
                    public void onError(String e) {
                        super.onError(e);
                        if(mView == null) {
                            return;
                        }
                        mView.showMsg("修改失败");
                    }
                });
    }


}
