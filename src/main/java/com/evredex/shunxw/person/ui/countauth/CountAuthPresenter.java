/*
 * Drives the verification screen by requesting and validating codes through shared network helpers
 * and by running the resend countdown. Each result returns through the view interface, and each
 * callback first checks that a view is still attached. funcType 1 maps to the "modifypwd"
 * send-time key and any other value maps to "modifyphone". Both kinds use the timer fetched under
 * the name "countauth", so start and stop calls for either kind go to that same instance.
 */
package com.evredex.shunxw.person.ui.countauth;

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

//发送验证码、校验验证码和倒计时
public class CountAuthPresenter extends BasePresenterImpl<CountAuthContract.View> implements CountAuthContract.Presenter {

    public void sendIdCode(int functionType) {
        CommonValideCode.sendIdCode(functionType, new CommonValideCode.OnSendListener() {
            @Override
            public void onSendSuc(SendCodeEntity entity) {
                // Responses that arrive after the view is gone are dropped.
                if (mView == null) {
                    return;
                }
                // Any result other than 1 counts as failure. An empty server message is replaced
                // by the generic send-failed text; otherwise the server's own text is shown.
                if (entity.getResult() != 1) {
                    Timber.e("发送验证码失败");
                    mView.showMsg(entity.getMsg().equals("") ? "发送失败" : entity.getMsg());
                } else {
                    mView.sendSuc();
                }
            }
            @Override
            public void onSendFal(String message) {
                Timber.e("发送验证码异常");
                if (mView == null) {
                    return;
                }
                // The error message is not passed on; the user sees a fixed failure text.
                mView.showMsg("发送失败");
            }
        });
    }

    public void validateCode(String phone,String code,int funcType){
        // Builds a body such as {"phone": login name, "validCode": "123456", "type": 6} for a
        // phone-change check.
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("phone",phone);
            postJson.put("validCode",code);
            postJson.put("type",funcType);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null) {
                return;
            }
            mView.showMsg("参数异常");
            return;
        }
        // The response is parsed as BaseModel, which is why onSuccess can cast the result
        // directly.
        Api.getData(ApiParam.getValidateCode(postJson.toString()), BaseModel.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (mView == null) {
                    return;
                }
                BaseModel model = (BaseModel) result;
                // Follows the same rule as sending: result 1 means the code matched, and anything
                // else shows the server message or a fixed fallback.
                if (model.getResult() != 1) {
                    Timber.e("验证验证码失败");
                    mView.showMsg(model.getMsg().equals("") ? "验证失败" : model.getMsg());
                } else {
                    mView.validateSuc();
                }
            }
            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                Timber.e("验证验证码异常");
                if (mView == null) {
                    return;
                }
                mView.showMsg("验证失败");
            }
        });
    }


    //能否发送验证码
    public Boolean canSendCode(String phone,int funcType) {
        // Only 1 selects the password key; 2 and every other value fall through to the phone key.
        if (funcType == 1){
            //修改密码
            return CountDownTimerUtils.canSendCode(phone, "modifypwd");

        }else {
            //修改手机号
            return CountDownTimerUtils.canSendCode(phone, "modifyphone");
        }

    }

    //开始倒计时
    public void startCountDown(String phone,int countDownTime,int funcType) {
        if (funcType == 1){
            // Stores the current time as the send time for this phone and page key, then ticks
            // through the shared timer.
            CountDownTimerUtils.saveSendTime(phone, "modifypwd", System.currentTimeMillis());
        }else {
            CountDownTimerUtils.saveSendTime(phone, "modifyphone", System.currentTimeMillis());
        }
        CountDownTimerUtils.getInstance("countauth").startCountDown(countDownTime, new CountDownTimerUtils.OnCountTimerListener() {
            @Override
            public void refreshCountDownTime(int time) {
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

    //停止倒计时
    public void stopCountDown(String phone,int funcType) {
        if (funcType == 1){
            // Writing 0 resets the stored send time for this phone and page key before the shared
            // timer instance is torn down.
            CountDownTimerUtils.saveSendTime(phone, "modifypwd", 0L);
        }else {
            CountDownTimerUtils.saveSendTime(phone, "modifyphone", 0L);
        }
        CountDownTimerUtils.getInstance("countauth").onDestroy();
    }



}
