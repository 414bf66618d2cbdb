/*
 * Performs the register screen's network and timer work and reports back to the view through
 * mView. Phone lookup and registration build a JSON body, wrap it with ApiParam and send it
 * through Api.getData. Code sending and login go through CommonValideCode and CommonLogin. Every
 * callback checks mView for null first, so a result that arrives while mView is null is dropped.
 * The send-code cooldown is kept by CountDownTimerUtils, keyed by phone number under the
 * "register" tag.
 */
package com.evredex.shunxw.main.register;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.telvovio.libcommon.base.mvp.BasePwdPresenterImpl;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.model.LoginEntity;
import com.telvovio.libcommon.model.SendCodeEntity;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.CommonLogin;
import com.telvovio.libcommon.nets.CommonValideCode;
import com.telvovio.libcommon.nets.OnResultListener;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.telvovio.libcommon.utils.CountDownTimerUtils;
import com.telvovio.libcommon.utils.StringFormatUtils;
import com.telvovio.libcommon.utils.TDialogUtils;
import com.evredex.shunxw.main.R;
import com.evredex.shunxw.main.entity.RegisterEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenter extends BasePwdPresenterImpl<RegisterContract.View> implements RegisterContract.Presenter {

    /**
     * Sends the phone as uMobile and returns without a request if the JSON cannot be built. The
     * response is parsed as RegisterEntity but handed on as BaseModel, whose getResult the view
     * reads. Any network error is reported as a send failure, because this lookup is the first
     * step of sending a code.
     */
    public void checkPhone(String phone) {
        JSONObject json = new JSONObject();
        try {
            json.put("uMobile", phone);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        java.util.Map<String, String> param = ApiParam.hasPhone(json.toString());
        Api.getData(param, RegisterEntity.class, "3",new OnResultListener() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (mView == null) return;
                mView.checkPhoneSuc((BaseModel) result);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (mView == null) return;
                mView.showMsg("发送失败");
            }
        });
    }

    /**
     * isAdd is forwarded unchanged to CommonValideCode; the activity passes 1. An empty failure
     * message is replaced with a default text.
     */
    public void sendCode(String phone, int isAdd) {
        CommonValideCode.sendValidCode(phone, isAdd, new CommonValideCode.OnSendListener() {
            @Override
            public void onSendSuc(SendCodeEntity entity) {
                if (mView == null) return;
                mView.sendCodeSuc(entity);
            }

            @Override
            public void onSendFal(String msg) {
                if (mView == null) return;
                mView.showMsg(msg.equals("") ? "验证码发送失败" : msg);
            }
        });
    }

    /**
     * ssoType and ssoName are added only when type is 2, so a password registration sends just
     * loginName, loginPwd and validCode. A JSON error reports a parameter problem and sends
     * nothing. The activity passes pwd already hashed with MD5.
     */
    public void register(int type, String account, String pwd, String code, int ssoType, String ssoName) {
        JSONObject json = new JSONObject();
        try {
            json.put("loginName", account);
            json.put("loginPwd", pwd);
            json.put("validCode", code);
            if (type == 2) {
                json.put("ssoType", ssoType);
                json.put("ssoName", ssoName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null) return;
            mView.showMsg("参数异常");
            return;
        }
        java.util.Map<String, String> param = ApiParam.getRegister(json.toString());
        Api.getData(param, RegisterEntity.class, "2",new OnResultListener() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (mView == null) return;
                mView.registerSuc((RegisterEntity) result);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (mView == null) return;
                mView.showMsg("注册失败");
            }
        });
    }

    /**
     * Forwards to CommonLogin and relays success or failure to the view unchanged.
     */
    public void login(int type, String account, String pwd) {
        CommonLogin.login(type, account, pwd, new CommonLogin.OnLoginListener() {
            @Override
            public void onLoginSuc(LoginEntity entity) {
                if (mView == null) return;
                mView.loginSuc(entity);
            }

            @Override
            public void onLoginFal(String msg) {
                if (mView == null) return;
                mView.loginFail(msg);
            }
        });
    }

    /**
     * The left button and cancel only hide loading. The right button finishes the given activity
     * without opening login, unlike the activity's own phone-exists dialog.
     */
    public void showGoLoginDialog(final AppCompatActivity act) {
        TDialogUtils.getInstance().showCenterTipsDialog(act, 5, "", new TDialogUtils.OnTDialogTwoBtnListener() {
            @Override
            public void onLeftBtnClick() {
                hideLoading();
            }

            @Override
            public void onRightBtnClick() {
                act.finish();
            }

            @Override
            public void onDialogCancel() {
                hideLoading();
            }
        });
    }

    public void goProtocal() {
        ARouterUtils.goAct("/main/protocal");
    }

    /**
     * Asks CountDownTimerUtils whether a code may be sent for this key under the register tag.
     */
    public Boolean isCanSendTime(String key) {
        return CountDownTimerUtils.canSendCode(key, "register");
    }

    /**
     * Saves the current time as the key's send time, then starts the shared "register" timer for
     * time milliseconds. Each tick and the finish go to the view whenever mView is not null.
     */
    public void startCountDown(String key, int time) {
        CountDownTimerUtils.saveSendTime(key, "register", System.currentTimeMillis());
        CountDownTimerUtils.getInstance("register").startCountDown(time, new CountDownTimerUtils.OnCountTimerListener() {
            @Override
            public void refreshCountDownTime(int countDownTime) {
                if (mView != null)
                    mView.refreshCountDownTime(countDownTime);
            }

            @Override
            public void countDownFinish() {
                if (mView != null)
                    mView.countDownFinish();
            }
        });
    }

    /**
     * Stores 0 as the key's send time and destroys the shared register timer. The activity calls
     * this when the countdown finishes.
     */
    public void stopCountDown(String key) {
        CountDownTimerUtils.saveSendTime(key, "register", 0L);
        CountDownTimerUtils.getInstance("register").onDestroy();
    }

    /**
     * Builds a StringFormatUtils from the protocol title, the key string and the button text
     * colour and calls fillColor. When the result is not null, its text is set on textView.
     */
    public void setProtocalStyle(AppCompatActivity activity, TextView textView) {
        StringFormatUtils stringFormatUtils = new StringFormatUtils(activity, activity.getResources().getString(R.string.register_protocal_title), activity.getResources().getString(R.string.register_protocal_key), R.color.common_txt_color_btn).fillColor();
        if (stringFormatUtils != null) textView.setText(stringFormatUtils.getResult());
    }

    public void goLogin() {
        ARouterUtils.goAct("/main/login");
    }
}
