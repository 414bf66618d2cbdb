/*
 * Supplies the network calls, the countdown handling and the navigation used by LoginCodeActivity.
 * Three methods repeat the same mapping from funcType to a scene key: 1 to "codelogin", 2 to
 * "exceptauth" and 3 to "forget". CountDownTimerUtils uses that key, together with the phone, to
 * store send timestamps and to pick a timer instance. startCountDown saves the current time and
 * starts the scene's timer, and stopCountDown writes 0 and destroys that timer. Each async
 * callback checks mView for null first, so replies that arrive after the view is detached are
 * dropped.
 */
package com.evredex.shunxw.main.logincode;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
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
import com.telvovio.libcommon.utils.Utils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.main.R;
import com.evredex.shunxw.main.entity.RegisterEntity;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LoginCodePresenter extends BasePresenterImpl<LoginCodeContract.View> implements LoginCodeContract.Presenter {

    /**
     * Sets the title, tips visibility and submit text for each funcType; for any value other than
     * 1, 2 or 3 the views are left unchanged.
     */
    public void changeViewByParam(int type, CustomTitleBar titleBar, LinearLayout tips, EditText etPhoneNum, TextView submit) {
        switch (type) {
            case 1://验证码登录
                titleBar.setMiddleTitle("验证码登录");
                tips.setVisibility(View.GONE);
                submit.setText("登录");
                break;
            case 2://异常登录身份认证
                titleBar.setMiddleTitle("身份验证");
                submit.setText("验证");
                tips.setVisibility(View.VISIBLE);
                // Flow 2 greys out the number to show that it cannot be edited.
                etPhoneNum.setTextColor(Utils.getContext().getResources().getColor(R.color.common_txt_color_gray));

                //设置手机号码无法点击修改（防止文本的添加和光标的移动）
                etPhoneNum.setEnabled(false);
                etPhoneNum.setFocusable(false);
                etPhoneNum.setKeyListener(null);
                break;
            case 3://忘记密码验证
                titleBar.setMiddleTitle("验证身份");
                tips.setVisibility(View.GONE);
                submit.setText("验证");
                break;
        }
    }

    /**
     * 判断当前手机号是否可发送（倒计时是否已结束）
     */
    public Boolean isCanSendTime(String phoneNum, int type) {
        // An unknown type leaves the scene as "" and still queries CountDownTimerUtils with it.
        String scene = "";
        switch (type) {
            case 1:
                scene = "codelogin";
                break;
            case 3:
                scene = "forget";
                break;
            case 2:
                scene = "exceptauth";
                break;
        }

        return CountDownTimerUtils.canSendCode(phoneNum, scene);
    }

    /**
     * 倒计时开始
     */
    public void startCountDown(String phoneNum, int sendTime, int type) {
        String scene = "";
        switch (type) {
            case 1:
                scene = "codelogin";
                break;
            case 3:
                scene = "forget";
                break;
            case 2:
                scene = "exceptauth";
                break;
        }

        //保存发送时间戳
        CountDownTimerUtils.saveSendTime(phoneNum, scene, System.currentTimeMillis());
        // There is one timer instance per scene, not per phone. Its listener forwards each tick
        // and the finish to the view only while one is attached.
        CountDownTimerUtils.getInstance(scene).startCountDown(sendTime, new CountDownTimerUtils.OnCountTimerListener() {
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

    /**
     * 倒计时停止
     */
    public void stopCountDown(String phoneNum, int type) {
        // Uses the same type-to-scene mapping as startCountDown, so it clears the same stored
        // timestamp and timer that were set there.
        String scene = "";
        switch (type) {
            case 1:
                scene = "codelogin";
                break;
            case 3:
                scene = "forget";
                break;
            case 2:
                scene = "exceptauth";
                break;
        }
        //清除发送时间戳
        CountDownTimerUtils.saveSendTime(phoneNum, scene, 0L);
        CountDownTimerUtils.getInstance(scene).onDestroy();
    }

    /**
     * 校验手机号是否已注册
     */
    public void checkPhone(String phoneNum) {
        // Sends {"uMobile": phone}; if building the JSON fails, the method returns with no
        // callback to the view.
        JSONObject objects = new JSONObject();
        try {
            objects.put("uMobile", phoneNum);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // The reply is parsed as RegisterEntity and given to the view as a BaseModel, whose
        // getResult decides between sending the code and offering registration. A network error
        // shows a fixed send-failed message.
        Api.getData(ApiParam.hasPhone(objects.toString()), RegisterEntity.class, "3", new OnResultListener() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                if (mView == null) {
                    return;
                }
                mView.checkPhoneSuc((BaseModel) response);

            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (mView == null) {
                    return;
                }
                mView.showMsg("发送失败");
            }
        });
    }

    /**
     * 发送验证码
     */
    public void sendCode(String phoneNum, int type) {
        // Passes the code type through unchanged; a failure with an empty message is replaced by a
        // fixed fallback text.
        CommonValideCode.sendValidCode(phoneNum, type, new CommonValideCode.OnSendListener() {
            @Override
            public void onSendSuc(SendCodeEntity entity) {
                Timber.e("发送验证码成功");
                if (mView == null) {
                    return;
                }
                mView.sendCodeSuc(entity);
            }

            @Override
            public void onSendFal(String msg) {
                if (mView == null) {
                    return;
                }
                mView.showMsg(msg.equals("") ? "验证码发送失败" : msg);
            }
        });
    }

    /**
     * 验证码认证
     */
    public void validateCode(String phoneNum, String verifyCode, int codeType) {
        // The body holds phone, validCode and type; if building it fails, the view shows a fixed
        // message and no request is made.
        JSONObject objects = new JSONObject();
        try {
            objects.put("phone", phoneNum);
            objects.put("validCode", verifyCode);
            objects.put("type", codeType);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null) {
                return;
            }
            mView.showMsg("输入参数无法解析");
            return;
        }
        Api.getData(ApiParam.getValidateCode(objects.toString()), BaseModel.class, "3", new OnResultListener() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                if (mView == null) {
                    return;
                }
                BaseModel model = (BaseModel) response;
                // Only result 1 counts as success. For example, result 0 with an empty message, or
                // a null reply, shows the fixed wrong-code text.
                if (model == null || model.getResult() != 1) {
                    Timber.e("验证码验证失败");
                    mView.showMsg(model == null || model.getMsg().equals("") ? "验证码错误" : model.getMsg());
                } else {
                    Timber.e("验证码验证成功");
                    mView.validateCodeSuc(model);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (mView == null) {
                    return;
                }
                // Unlike the other failure paths, the network error text is shown exactly as
                // received.
                mView.showMsg(error);
                Timber.e("onError验证码验证失败");
            }
        });
    }

    /**
     * 验证码登录
     */
    public void codeLogin(int type, String name, String pwd) {
        // The activity passes the phone as name and the SMS code as pwd. Every successful reply,
        // whatever its result value, goes to loginSuc for the view to sort out.
        CommonLogin.login(type, name, pwd, new CommonLogin.OnLoginListener() {
            @Override
            public void onLoginSuc(LoginEntity entity) {
                if (mView == null) {
                    return;
                }
                mView.loginSuc(entity);
            }

            @Override
            public void onLoginFal(String msg) {
                Timber.e("验证码登录失败");
                if (mView == null) {
                    return;
                }
                mView.loginFail(msg);
            }
        });
    }

    //去设置新密码
    public void goSetNewPwd(AppCompatActivity context, String phoneNum) {
        // The "pageParam" extra is the plain phone string, not a page-param object, and request
        // code 1 brings the reset page's result back to onActivityResult.
        Bundle bundle = new Bundle();
        bundle.putString("pageParam", phoneNum);
        ARouterUtils.goActForResultWithBundle("/main/resetpwd", context, 1, bundle);
    }

}
