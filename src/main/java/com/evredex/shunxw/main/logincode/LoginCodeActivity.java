/*
 * Runs the SMS-code screen for three flows, picked by the funcType of the LoginCodePageParam
 * passed in the "pageParam" extra: code login (1), identity check on a fixed number (2) and
 * forgot-password check (3). Taps on send and submit are checked here and then passed to
 * LoginCodePresenter, which makes the network calls and calls back the View methods below; each
 * network callback moves its work onto the UI thread with runOnUiThread. For flows 1 and 3,
 * sending first checks that the number is registered (checkPhone, then checkPhoneSuc) and only
 * then sends the code. sendCodeSuc starts a 60-second countdown keyed by phone and flow, and
 * countDownFinish shows the send button again. The caller is told the outcome with setResult: 3
 * after a successful login, or 2 passed through from the register or reset-password page.
 */
package com.evredex.shunxw.main.logincode;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.model.LoginCodePageParam;
import com.telvovio.libcommon.model.LoginEntity;
import com.telvovio.libcommon.model.RegisterPageParam;
import com.telvovio.libcommon.nets.CommonLogin;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.telvovio.libcommon.utils.NumberCheckUtils;
import com.telvovio.libcommon.utils.TDialogUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.main.R;

import timber.log.Timber;

@Route(path = "/main/codelogin")
public class LoginCodeActivity extends MVPBaseActivity<LoginCodeContract.View, LoginCodePresenter> implements View.OnClickListener,
        LoginCodeContract.View {

    /**
     * Set once in initMvpData from the intent extra; the send, submit, text-watcher and callback
     * paths all read its funcType and assume it has been set.
     */
    private LoginCodePageParam _pageParam;
    /**
     * The number last handed to checkPhone; it stays empty until the first registration check.
     */
    private String _checkedPhone = "";

    private CustomTitleBar _titleBar;
    private LinearLayout _envirenmentTips;
    private EditText _etPhoneNum;
    private ImageView _photoDel;
    private EditText _etCode;
    private ImageView _codeDel;
    private TextView _sendCode;
    private TextView _timeLeft;
    private TextView _submit;

    /**
     * Both callbacks are empty, so the account-stopped dialog (login result -2) can only be read
     * and closed.
     */
    private TDialogUtils.OnTDialogOneBtnListener countStopListener = new TDialogUtils.OnTDialogOneBtnListener() {
        @Override
        public void onDialogCancel() {

        }

        @Override
        public void onMiddleBtnClick() {

        }
    };

    /**
     * The right button opens the register page for a result with request code 1 and an empty
     * RegisterPageParam; onActivityResult handles what it returns.
     */
    private TDialogUtils.OnTDialogTwoBtnListener noRegisterListener = new TDialogUtils.OnTDialogTwoBtnListener() {
        @Override
        public void onDialogCancel() {

        }

        @Override
        public void onLeftBtnClick() {

        }

        @Override
        public void onRightBtnClick() {
            RegisterPageParam pageParam=new RegisterPageParam();
            ARouterUtils.goActForResultWithModel("/main/register", LoginCodeActivity.this, 1,"pageParam", pageParam);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_code;
    }

    @Override
    protected void initView() {
        super.initView();

        assignViews();
    }

    /**
     * initMvpData passes these views to the presenter and writes into the phone field, so they
     * must be bound before it runs.
     */
    private void assignViews() {
        _titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(_titleListener);
        _envirenmentTips = (LinearLayout) findViewById(R.id.envirenment_tips);
        _etPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        _etPhoneNum.addTextChangedListener(photoWatcher);
        _etPhoneNum.setOnFocusChangeListener(photoFoucesListener);
        _photoDel = (ImageView) findViewById(R.id.photo_del);
        _photoDel.setOnClickListener(this);
        _etCode = (EditText) findViewById(R.id.et_code);
        _etCode.addTextChangedListener(codeWatcher);
        _etCode.setOnFocusChangeListener(codeFoucesListener);
        _codeDel = (ImageView) findViewById(R.id.code_del);
        _codeDel.setOnClickListener(this);
        _sendCode = (TextView) findViewById(R.id.send_code);
        _sendCode.setOnClickListener(this);
        _timeLeft = (TextView) findViewById(R.id.time_left);
        _submit = (TextView) findViewById(R.id.submit);
        _submit.setOnClickListener(this);
    }

    /**
     * The two clear buttons only empty their field; the TextWatcher that fires then hides the
     * clear icon again.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.photo_del) {
            _etPhoneNum.setText("");
        } else if (id == R.id.code_del) {
            _etCode.setText("");
        } else if (id == R.id.send_code) {
            doSendCode();
        } else if (id == R.id.submit) {
            doSubmit();
        }
    }

    @Override
    protected void initMvpData() {
        super.initMvpData();
        Bundle bundle = this.getIntent().getExtras();
        // With no extras the method logs and returns, so _pageParam stays null.
        if (bundle == null) {
            Timber.e("***********页面实体参数为空***********");
            return;
        }
        _pageParam = (LoginCodePageParam) bundle.getSerializable("pageParam");
        // The presenter sets the title, the tips banner and the submit text, and for flow 2 it
        // locks the phone field.
        mPresenter.changeViewByParam(_pageParam.getFuncType(), _titleBar, _envirenmentTips, _etPhoneNum, _submit);
        // Flow 2 shows only the masked number but sends to the real one from the page param,
        // straight away and without the isCanSendTime check.
        if (_pageParam.getFuncType() == 2) {
            _etPhoneNum.setText(NumberCheckUtils.encryPhone(_pageParam.getPhoneNum()));
            mPresenter.sendCode(_pageParam.getPhoneNum(), 1);
        }
    }

    private void switchSendCodeBtnStatus(boolean isCountDown) {
        if (isCountDown) {
            _sendCode.setVisibility(View.GONE);
            _timeLeft.setVisibility(View.VISIBLE);
        } else {
            _sendCode.setVisibility(View.VISIBLE);
            _timeLeft.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in this order: empty number, number format, then code length. Only a lower bound
     * is checked, so "12345" is rejected while "1234567" is sent on to the server.
     */
    private void doSubmit() {
        String phoneNum = _etPhoneNum.getText().toString().trim();
        String code = _etCode.getText().toString().trim();
        // In flow 2 the field holds the masked text, so the real number is taken from the page
        // param.
        if (_pageParam.getFuncType() == 2) {
            phoneNum = _pageParam.getPhoneNum();
        }
        if (phoneNum.equals("")) {
            ToastUtils.showShortToast("请输入手机号");
            return;
        } else if (!NumberCheckUtils.isMobileNO(phoneNum)) {
            ToastUtils.showShortToast("手机号格式不正确");
            return;
        } else if (code.length() < 6) {
            ToastUtils.showShortToast("请输入6位验证码");
            return;
        }

        // Flows 1 and 2 both log in with login type 2. Flow 3 only validates the code with code
        // type 1, and validateCodeSuc then moves on to the reset-password page. Any other funcType
        // does nothing.
        switch (_pageParam.getFuncType()) {
            case 1:
            case 2:
                Timber.e("执行登录...");
                mPresenter.codeLogin(2, phoneNum, code);
                break;
            case 3:
                Timber.e("执行验证码验证...");
                mPresenter.validateCode(phoneNum, code, 1);
                break;
        }

    }

    private void doSendCode() {
        String phoneNum = _etPhoneNum.getText().toString().trim();
        if (_pageParam.getFuncType() == 2) {
            phoneNum = _pageParam.getPhoneNum();
        }
        if (phoneNum.equals("")) {
            ToastUtils.showShortToast("请输入手机号");
            return;
        } else if (!NumberCheckUtils.isMobileNO(phoneNum)) {
            ToastUtils.showShortToast("手机号格式不正确");
            return;
        }
        // Flow 2 skips the registration check because its number comes from the page param; if the
        // countdown has not ended, nothing happens and no message is shown.
        if (_pageParam.getFuncType() == 2) {
            if (mPresenter.isCanSendTime(phoneNum, _pageParam.getFuncType())) {
                mPresenter.sendCode(phoneNum, 1);
            }
            return;
        }
        //验证码登录要先验证手机号是否已经存在
        if (mPresenter.isCanSendTime(phoneNum, _pageParam.getFuncType())) {
            _checkedPhone = phoneNum;
            mPresenter.checkPhone(phoneNum);
        }
    }

    @Override
    public void checkPhoneSuc(BaseModel entity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The code is sent to the number that was checked, not to the field's current
                // text.
                if (entity.getResult() == 1) {//手机号已注册
                    mPresenter.sendCode(_checkedPhone, 1);
                } else {//手机号未注册，弹框提示去注册
                    Timber.e("手机号未注册");
                    // The same not-registered dialog as login result 9; its right button leads to
                    // registration.
                    TDialogUtils.getInstance().showCenterTipsDialog(LoginCodeActivity.this, 3, "", noRegisterListener);
                }
            }
        });

    }

    @Override
    public void sendCodeSuc(BaseModel model) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //开始倒计时
                mPresenter.startCountDown(getCurPhone(), 60000, _pageParam.getFuncType());
                switchSendCodeBtnStatus(true);
            }
        });

    }

    @Override
    public void validateCodeSuc(BaseModel model) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stopping clears the stored send time and the scene timer, so a later visit can
                // send a code at once.
                mPresenter.stopCountDown(getCurPhone(), _pageParam.getFuncType());
                // The reset page is opened with request code 1, and onActivityResult passes its
                // result 2 back up to the caller.
                mPresenter.goSetNewPwd(LoginCodeActivity.this,_etPhoneNum.getText().toString().trim());
            }
        });
    }

    @Override
    public void loginSuc(LoginEntity entity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Result 1 is success. The others are: 2 locked out for a number of seconds, 9
                // number not registered, 3 wrong code, and -2 account stopped; any other value
                // shows the server message or a fallback.
                switch (entity.getResult()) {
                    case 1:
                        mPresenter.stopCountDown(getCurPhone(), _pageParam.getFuncType());
                        // Stores the login response with login type 2 and empty extra fields,
                        // opens the main screen, and reports result 3 to the caller before
                        // finishing.
                        CommonLogin.loginSucOption(entity.getSxwRespone(), 2, "", "", "");
                        CommonLogin.goMain(LoginCodeActivity.this);
                        setResult(3);
                        finish();
                        break;
                    case 2://密码错误次数过多
                        ToastUtils.showShortToast("密码错误次数过多，请" + entity.getSxwRespone().getUnlockTm() + "s后重试");
                        break;
                    case 9://手机号未注册
                        TDialogUtils.getInstance().showCenterTipsDialog(LoginCodeActivity.this, 3, "", noRegisterListener);
                        break;
                    case 3://验证码错误
                        // An empty server message is replaced by a fixed fallback text; a
                        // non-empty one is shown as it is.
                        ToastUtils.showShortToast(entity.getMsg().equals("") ? "密码错误~" : entity.getMsg());
                        break;
                    case -2://账号已停用，弹出提示框
                        // Dialog type 0 with countStopListener, whose buttons do nothing.
                        TDialogUtils.getInstance().showCenterTipsDialog(LoginCodeActivity.this, 0, "", countStopListener);
                        break;
                    default:
                        ToastUtils.showShortToast(entity.getMsg().equals("") ? "登录失败" : entity.getMsg());
                        break;
                }
            }
        });
    }

    @Override
    public void loginFail(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(msg);
            }
        });
    }

    /**
     * Receives the seconds left from the presenter's countdown listener and sets the text
     * directly, without runOnUiThread.
     */
    @Override
    public void refreshCountDownTime(int time) {
        _timeLeft.setText(time + "s");
    }

    /**
     * Forces "0s", clears the stored send time and the timer, then shows the send button again 100
     * ms later through _handler.
     */
    @Override
    public void countDownFinish() {
        _timeLeft.setText(0 + "s");
        mPresenter.stopCountDown(getCurPhone(), _pageParam.getFuncType());
        _handler.postDelayed(() -> switchSendCodeBtnStatus(false),100);//滞后响应
    }

    @Override
    public void showMsg(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(msg);
            }
        });
    }

    /**
     * Request code 1 is used for both the register page and the reset-password page; result 2 from
     * either is passed up with the same data and this page closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 2) {
            Timber.e("onActivityResult 结束本页面并传值到登录界面");
            setResult(2, data);
            finish();
        }
    }

    //手机号输入监听
    private TextWatcher photoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkPhotoText();
        }
    };

    /**
     * An empty field always hides the clear icon. In flow 2 the icon is never shown, because the
     * number there is fixed.
     */
    private void checkPhotoText() {
        if (_etPhoneNum.getText().toString().trim().length() == 0) {
            _photoDel.setVisibility(View.GONE);
        } else if (_pageParam.getFuncType() == 2) {//身份认证时不允许修改隐藏手机号
            return;
        } else {
            _photoDel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Losing focus always hides the clear icon; gaining focus shows it again only if
     * checkPhotoText allows.
     */
    private View.OnFocusChangeListener photoFoucesListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                checkPhotoText();
            } else {
                _photoDel.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Returns the number that the countdown is keyed by. Flow 2 uses the unmasked param number,
     * and an unknown funcType gives "".
     */
    private String getCurPhone() {
        String phoneNum = "";
        switch (_pageParam.getFuncType()) {
            case 1:
            case 3:
                phoneNum = _etPhoneNum.getText().toString().trim();
                break;
            case 2:
                phoneNum = _pageParam.getPhoneNum();
                break;
        }
        return phoneNum;
    }

    //验证码输入监听
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkCodeText();
        }
    };

    /**
     * The code field has no flow-specific rule: the clear icon shows whenever there is non-blank
     * text.
     */
    private void checkCodeText() {
        if (_etCode.getText().toString().trim().length() == 0) {
            _codeDel.setVisibility(View.GONE);
        } else {
            _codeDel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same focus rule as the phone field, applied to the code clear icon.
     */
    private View.OnFocusChangeListener codeFoucesListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                checkCodeText();
            } else {
                _codeDel.setVisibility(View.GONE);
            }
        }
    };

    /*标题栏点击监听*/
    private CustomTitleBar.TitleClickListener _titleListener = new CustomTitleBar.TitleClickListener() {
        @Override
        public void onLeftClick() {
            back();
        }

        @Override
        public void onRightButton1Click() {

        }

        @Override
        public void onRightButton2Click() {

        }
    };

    /**
     * Finishes without calling setResult, so the caller gets the default cancelled result.
     */
    private void back() {
        finish();
    }

    /**
     * Does not call super; it only goes through back().
     */
    @Override
    public void onBackPressed() {
        //屏蔽默认操作
        back();
    }

    /**
     * A running countdown is not stopped here. stopCountDown is called only after a successful
     * login, a successful code check or the end of the countdown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
