/*
 * Drives the phone-number registration screen. The user enters a phone number, requests a
 * verification code, then submits the code and a password. Requesting a code first asks the
 * presenter whether the number is already registered, and only an unregistered number leads to an
 * actual send. A successful send starts a 60-second countdown that swaps the send button for a
 * timer label. Submitting hashes the password with MD5 and registers, and a successful result
 * chains straight into a password login or an SSO login, chosen by the register type in the page
 * parameters. Most result handlers post their work to the UI thread with runOnUiThread before
 * touching views.
 */
package com.evredex.shunxw.main.register;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.model.LoginEntity;
import com.telvovio.libcommon.model.RegisterPageParam;
import com.telvovio.libcommon.model.SendCodeEntity;
import com.telvovio.libcommon.nets.CommonLogin;
import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.MD5Utils;
import com.telvovio.libcommon.utils.NumberCheckUtils;
import com.telvovio.libcommon.utils.TDialogUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.main.R;
import com.evredex.shunxw.main.entity.RegisterEntity;

import timber.log.Timber;

@Route(path = "/main/register")
public class RegisterActivity extends MVPBaseActivity<RegisterContract.View, RegisterPresenter>
        implements View.OnClickListener, RegisterContract.View {

    private CustomTitleBar _titleBar;
    private EditText _etPhoneNum;
    private ImageView _photoDel;
    private EditText _etCode;
    private ImageView _codeDel;
    private TextView _sendCode;
    private TextView _timeLeft;
    private EditText _etPhonePwd;
    private ImageView _del;
    private ImageView _ivEye;
    private TextView _submit;
    private TextView _protocal;
    /**
     * Routing arguments read from the "pageParam" intent extra. They supply the register type (1
     * account/password, 2 third-party), the SSO type and name, and the third-party code and extra
     * info used after registration.
     */
    private RegisterPageParam _pageParam;
    /**
     * Snapshot of the phone number taken when a code request begins. checkPhoneSuc sends the code
     * to this value rather than the field's current text, so edits made during the lookup do not
     * change which number receives the code.
     */
    private String _checkedPhone = "";
    /**
     * MD5 of the password from the last submit that passed every check; loginSuc hands it to
     * CommonLogin.loginSucOption. It stays empty until doSubmit gets past validation.
     */
    private String md5pwd = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;

    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
    }

    /**
     * Looks up each input, clear icon and button and wires the listeners. Each EditText gets both
     * a TextWatcher and a focus listener, so its clear icon follows both content and focus.
     */
    private void assignViews() {
        _titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(_titleListener);
        this._etPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        this._etPhoneNum.addTextChangedListener(photoWatcher);
        this._etPhoneNum.setOnFocusChangeListener(photoFoucesListener);
        this._photoDel = (ImageView) findViewById(R.id.photo_del);
        this._photoDel.setOnClickListener(this);
        this._etCode = (EditText) findViewById(R.id.et_code);
        this._etCode.addTextChangedListener(codeWatcher);
        this._etCode.setOnFocusChangeListener(codeFoucesListener);
        this._codeDel = (ImageView) findViewById(R.id.code_del);
        this._codeDel.setOnClickListener(this);
        this._sendCode = (TextView) findViewById(R.id.send_code);
        this._sendCode.setOnClickListener(this);
        this._timeLeft = (TextView) findViewById(R.id.time_left);
        this._etPhonePwd = (EditText) findViewById(R.id.et_phone_pwd);
        this._etPhonePwd.addTextChangedListener(pwdWatcher);
        this._etPhonePwd.setOnFocusChangeListener(pwdFoucesListener);
        this._del = (ImageView) findViewById(R.id.del);
        this._del.setOnClickListener(this);
        this._ivEye = (ImageView) findViewById(R.id.iv_eye);
        this._ivEye.setOnClickListener(this);
        this._submit = (TextView) findViewById(R.id.submit);
        this._submit.setText("注册");
        this._submit.setOnClickListener(this);
        this._protocal = (TextView) findViewById(R.id.protocal);
        this._protocal.setOnClickListener(this);
    }

    /**
     * Dispatches by view id. Each clear icon empties its field, and that setText("") fires the
     * field's watcher, which hides the icon again because the text is now empty.
     */
    @Override
    public void onClick(View v) {
        int ids = v.getId();
        if (ids == R.id.photo_del) {
            this._etPhoneNum.setText("");
        } else if (ids == R.id.code_del) {
            this._etCode.setText("");
        } else if (ids == R.id.send_code) {
            sendCode();
        } else if (ids == R.id.del) {
            this._etPhonePwd.setText("");
        } else if (ids == R.id.iv_eye) {
            mPresenter.modifyEditStyle(this._etPhonePwd, this._ivEye);
        } else if (ids == R.id.submit) {
            doSubmit();
        } else if (ids == R.id.protocal) {
            mPresenter.goProtocal();
        }
    }

    @Override
    protected void initMvpData() {
        super.initMvpData();
        mPresenter.setProtocalStyle(this, this._protocal);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this._pageParam = (RegisterPageParam) bundle.getSerializable("pageParam");
        }
    }

    /**
     * Only the left title button acts, closing the screen through back(); the two right-button
     * callbacks do nothing.
     */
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
     * Checks run in order: empty number, mobile format, then the per-number cooldown from
     * isCanSendTime. The first two failures show a toast, while a refused cooldown returns without
     * any message. Passing all three shows a loading dialog and starts the registration lookup
     * rather than sending a code directly.
     */
    private void sendCode() {
        if (_etPhoneNum.getText().toString().trim().equals("")) {
            ToastUtils.showShortToast("请输入手机号码");
            return;
        }
        if (!NumberCheckUtils.isMobileNO(_etPhoneNum.getText().toString().trim())) {
            ToastUtils.showShortToast("手机号码格式错误");
            return;
        }
        if (mPresenter.isCanSendTime(_etPhoneNum.getText().toString().trim())) {
            mPresenter.showLoading(RegisterActivity.this, "发送中...");
            _checkedPhone = _etPhoneNum.getText().toString().trim();
            mPresenter.checkPhone(_checkedPhone);
        }
    }

    /**
     * Checks phone emptiness, phone format, code length and the password rule in that order,
     * stopping at the first failure with a toast. The code check is a minimum length only: 5
     * characters fail, and 6 or more pass. The phone and code are read again from the fields for
     * the request, trimmed the same way as the validated values.
     */
    private void doSubmit() {
        String phoneNum = _etPhoneNum.getText().toString().trim();
        String code = _etCode.getText().toString().trim();
        String pwd = _etPhonePwd.getText().toString().trim();
        if (phoneNum.equals("")) {
            ToastUtils.showShortToast("请输入手机号码");
            return;
        }
        if (!NumberCheckUtils.isMobileNO(phoneNum)) {
            ToastUtils.showShortToast("手机号码格式错误");
            return;
        }
        if (code.length() < 6) {
            ToastUtils.showShortToast("请输入6位验证码");
            return;
        }
        if (!NumberCheckUtils.isPwdNO(pwd)) {
            ToastUtils.showShortToast("6-16位密码, 包含数字和字母");
            return;
        }
        // The password is hashed once here, and loginSuc reuses the same hash when it records the
        // login.
        md5pwd = MD5Utils.getMD5(pwd);
        mPresenter.showLoading(RegisterActivity.this, "注册中...");
        mPresenter.register(_pageParam.getRegisterType(), _etPhoneNum.getText().toString().trim(), md5pwd, _etCode.getText().toString().trim(), _pageParam.getSsoType(), _pageParam.getSsoName());
    }

    @Override
    public void checkPhoneSuc(final BaseModel entity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (entity.getResult() == 1) {
                    Timber.e("手机号已注册");
                    TDialogUtils.getInstance().showCenterTipsDialog(RegisterActivity.this, 5, "", phoneExistListener);
                } else {
                    mPresenter.sendCode(_checkedPhone, 1);
                }
            }
        });
    }

    /**
     * Every button and the cancel path hide the loading dialog left open by sendCode. The right
     * button also opens the login screen and closes this one.
     */
    private TDialogUtils.OnTDialogTwoBtnListener phoneExistListener = new TDialogUtils.OnTDialogTwoBtnListener() {
        @Override
        public void onLeftBtnClick() {
            mPresenter.hideLoading();
        }

        @Override
        public void onRightBtnClick() {
            mPresenter.hideLoading();
            mPresenter.goLogin();
            finish();
        }

        @Override
        public void onDialogCancel() {
            mPresenter.hideLoading();
        }
    };

    @Override
    public void sendCodeSuc(final SendCodeEntity entity) {
        runOnUiThread(() -> {
            ToastUtils.showShortToast("验证码发送成功");
            mPresenter.hideLoading();
            mPresenter.startCountDown(_etPhoneNum.getText().toString().trim(), 60000);
            switchSendCodeBtnStatus(true);
        });
    }

    @Override
    public void refreshCountDownTime(int countDown) {
        this._timeLeft.setText(countDown + "s");
    }

    @Override
    public void countDownFinish() {
        this._timeLeft.setText("0s");
        mPresenter.stopCountDown(_etPhoneNum.getText().toString().trim());
        _handler.postDelayed(() -> {
            switchSendCodeBtnStatus(false);
        }, 100);
    }

    /**
     * 切换重新发送按钮状态
     */
    private void switchSendCodeBtnStatus(boolean isFlag) {
        // true shows the countdown label and hides the send button; false does the reverse, so
        // exactly one of the two is visible.
        if (isFlag) {
            this._sendCode.setVisibility(View.GONE);
            this._timeLeft.setVisibility(View.VISIBLE);
        } else {
            this._sendCode.setVisibility(View.VISIBLE);
            this._timeLeft.setVisibility(View.GONE);
        }
    }

    @Override
    public void registerSuc(RegisterEntity entity) {
        runOnUiThread(() -> {
            mPresenter.hideLoading();
            switch (entity.getResult()) {
                case -3:
                    Timber.e("用户已注册");
                    mPresenter.showGoLoginDialog(RegisterActivity.this);
                    break;
                case 1:
                    if (_pageParam.getRegisterType() == 1) {
                        Timber.e("帐密注册成功");
                        doLogin();
                    }
                    if (_pageParam.getRegisterType() == 2) {
                        Timber.e("三方注册成功");
                        doThirdLogin();
                    }
                    break;
                default:
                    ToastUtils.showShortToast(entity.getMsg().equals("") ? "注册失败" : entity.getMsg());
                    break;
            }
        });
    }

    /**
     * Logs in with type 1 using the phone and a fresh MD5 of the password field. That hash equals
     * md5pwd unless the field was edited after submit.
     */
    private void doLogin() {
        mPresenter.login(1, _etPhoneNum.getText().toString().trim(), MD5Utils.getMD5(_etPhonePwd.getText().toString().trim()));
    }

    @Override
    public void loginSuc(final LoginEntity entity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPresenter.hideLoading();
                if (entity.getResult() == 1) {
                    ToastUtils.showShortToast("注册成功");
                    CommonLogin.loginSucOption(entity.getSxwRespone(), 1, md5pwd, "", "");
                    CommonLogin.goMain(RegisterActivity.this);
                    setResult(4);
                    finish();
                }
            }
        });
    }

    @Override
    public void loginFail(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Timber.e(msg);
                mPresenter.hideLoading();
                ToastUtils.showShortToast(msg.equals("") ? "注册失败" : msg);
            }
        });
    }

    /**
     * Runs the SSO login with the code, extra info and SSO type from the page parameters; results
     * arrive through thirdLoginListener.
     */
    private void doThirdLogin() {
        CommonLogin.ssoLogin(_pageParam.getCode(), _pageParam.getExtInfo(), _pageParam.getSsoType(), thirdLoginListener);
    }

    /**
     * onLoginSuc records the session with type 3 and passes the SSO code and extra info instead of
     * a password hash. It then opens the main screen and returns result 4, as the password path
     * does. onNeedBind is treated as a registration failure and only logged. These callbacks hide
     * loading through DialogUtils rather than the presenter.
     */
    private CommonLogin.OnThirdLoginListener thirdLoginListener = new CommonLogin.OnThirdLoginListener() {
        @Override
        public void onLoginSuc(final LoginEntity entity) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.hideLoading();
                    ToastUtils.showShortToast("注册成功");
                    CommonLogin.loginSucOption(entity.getSxwRespone(), 3, "", _pageParam.getCode(), _pageParam.getExtInfo());
                    CommonLogin.goMain(RegisterActivity.this);
                    setResult(4);
                    finish();
                }
            });
        }

        @Override
        public void onNeedBind(int ssoType, String ssoName) {
            DialogUtils.hideLoading();
            ToastUtils.showShortToast("注册失败");
            Timber.e("返回的ssoType：" + ssoType + ", ssoName:" + ssoName);
        }

        @Override
        public void onLoginFal(String msg) {
            DialogUtils.hideLoading();
            showMsg(msg);
        }
    };

    @Override
    public void showMsg(final String tips) {
        runOnUiThread(() -> {
            mPresenter.hideLoading();
            ToastUtils.showShortToast(tips);
        });
    }

    /**
     * Only afterTextChanged does anything: after each edit it re-evaluates the phone field's clear
     * icon.
     */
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
     * Gaining focus makes the clear icon follow the field's content, and losing focus hides it
     * whatever the content, so only the focused field can show its icon.
     */
    private View.OnFocusChangeListener photoFoucesListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                checkPhotoText();
            } else {
                RegisterActivity.this._photoDel.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The icon shows only when the trimmed text is non-empty, so a field holding just spaces such
     * as "   " keeps it hidden.
     */
    private void checkPhotoText() {
        if (this._etPhoneNum.getText().toString().trim().length() == 0) {
            this._photoDel.setVisibility(View.GONE);
        } else {
            this._photoDel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same watcher pattern as the phone field, applied to the verification code field and its
     * clear icon.
     */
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
     * Focus gained re-checks the code field's icon, and focus lost hides it.
     */
    private View.OnFocusChangeListener codeFoucesListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                checkCodeText();
            } else {
                RegisterActivity.this._codeDel.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Shows the code clear icon only for non-blank trimmed text.
     */
    private void checkCodeText() {
        if (this._etCode.getText().toString().trim().length() == 0) {
            this._codeDel.setVisibility(View.GONE);
        } else {
            this._codeDel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same watcher pattern again, for the password field and its clear icon _del.
     */
    private TextWatcher pwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkPwdText();
        }
    };

    /**
     * Focus gained re-checks the password clear icon, and focus lost hides it.
     */
    private View.OnFocusChangeListener pwdFoucesListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                checkPwdText();
            } else {
                RegisterActivity.this._del.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Shows the password clear icon only for non-blank trimmed text.
     */
    private void checkPwdText() {
        if (this._etPhonePwd.getText().toString().trim().length() == 0) {
            this._del.setVisibility(View.GONE);
        } else {
            this._del.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Single exit used by both the title bar and the system back key; it only finishes the
     * activity.
     */
    private void back() {
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }
}
