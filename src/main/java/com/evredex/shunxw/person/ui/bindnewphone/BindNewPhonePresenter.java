/*
 * Does the network calls and countdown bookkeeping for binding a new phone and reports results
 * through mView. Each callback checks mView for null before using it. canSendCode, startCountDown
 * and stopCountDown all use the key "bindnewPhone" for both the per-phone send time and the shared
 * timer, so a send time saved by one is the record the others read and reset.
 */
package com.evredex.shunxw.person.ui.bindnewphone;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.model.SendCodeEntity;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.CommonValideCode;
import com.telvovio.libcommon.nets.OnResultListener;
import com.telvovio.libcommon.utils.CountDownTimerUtils;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BindNewPhonePresenter extends BasePresenterImpl<BindNewPhoneContract.View> implements BindNewPhoneContract.Presenter{
    public void sendValidCode(String phone, int len) {
        CommonValideCode.sendValidCode(phone, len, new CommonValideCode.OnSendListener() {
            @Override
            public void onSendSuc(SendCodeEntity sendCodeEntity) {
                // A result of 1 means the code was sent; any other result shows the same failure
                // message as a transport error.
                if (sendCodeEntity.getResult() == 1) {
                    if (mView == null) return;
                    mView.sendSuc();
                } else {
                    Timber.e("发送验证码失败");
                    if (mView == null) return;
                    mView.showMsg("发送失败");
                }
            }

            @Override
            public void onSendFal(String error) {
                Timber.e("发送验证码异常");
                if (mView == null) return;
                mView.showMsg("发送失败");
            }
        });
    }

    public void editUserName (String phone, String validCode) {
        // The request body is a JSON object with newPhone and validCode. If building it fails, an
        // error is shown and no request is sent.
        JSONObject params = new JSONObject();
        try {
            params.put("newPhone", phone);
            params.put("validCode", validCode);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null) return;
            mView.showMsg("参数异常");
            return;
        }



        // The response is parsed as a BaseModel and handed to onSuccess as Object, so it is cast
        // back there.
        Api.getData(ApiParam.editUserName(params.toString()), BaseModel.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                // The null check runs before the cast, so a detached view skips all result
                // handling.
                if (mView == null) return;
                BaseModel data = (BaseModel) object;
                if (data.getResult() == 1) {
                    mView.editSuc();
                } else {
                    Timber.e("新手机绑定失败");
                    String msg = "绑定失败";
                    // The server's message is shown unless it is empty; an empty message falls
                    // back to "绑定失败".
                    msg = data.getMsg().equals("") ? msg : data.getMsg();
                    mView.showMsg(msg);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Timber.e("新手机绑定异常");
                if (mView == null) return;
                mView.showMsg("绑定失败");
            }
        });
    }

    /**
     * 判断是否可以发送验证码，
     * true- 可以发送验证码
     * false- 不可以发送验证码
     *
     * @param phone 手机号
     */
    public Boolean canSendCode(String phone) {
        // Reads the send-time record under the same key that startCountDown writes and
        // stopCountDown resets.
        return CountDownTimerUtils.canSendCode(phone, "bindnewPhone");
    }

    /**
     * 开始计时
     * @param phone 手机号
     * @param time 时长，毫秒
     */
    public void startCountDown(String phone, int time) {
        // The current time is saved as this number's send time before the timer starts, giving
        // canSendCode a record to check against.
        CountDownTimerUtils.saveSendTime(phone, "bindnewPhone", System.currentTimeMillis());
        CountDownTimerUtils.getInstance("bindnewPhone").startCountDown(time, new CountDownTimerUtils.OnCountTimerListener() {
            @Override
            public void refreshCountDownTime(int time) {
                // Ticks and the finish call reach the view only while it is attached; otherwise
                // the timer keeps running without updating a view.
                if (mView != null) {
                    mView.refreshCountDownTime(time);
                }
            }

            @Override
            public void countDownFinish() {
                if (mView != null) {
                    mView.countDownFinish();
                }
            }
        });
    }
    /**
     * 将 已发送时间置0
     * @param phone 手机号
     */
    public void stopCountDown(String phone) {
        // Setting the send time to 0L clears this number's record, then the shared timer instance
        // is destroyed.
        CountDownTimerUtils.saveSendTime(phone, "bindnewPhone", 0L);
        CountDownTimerUtils.getInstance("bindnewPhone").onDestroy();
    }
}
