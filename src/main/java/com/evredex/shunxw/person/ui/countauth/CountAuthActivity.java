/*
 * Lets the logged-in user confirm a texted verification code before changing a password or a phone
 * number, with the page kind chosen by an integer page parameter. initMvpData reads that parameter
 * and relabels the screen. Tapping send asks the presenter whether a code may be sent, then
 * requests one, and a successful send starts a 60-second countdown that swaps the send button for
 * a timer label. Submitting checks the typed code locally, then has the presenter validate it; on
 * success the countdown is stopped, the matching change page is opened and this screen closes.
 * sendSuc, validateSuc and showMsg do their work through runOnUiThread.
 */
package com.evredex.shunxw.person.ui.countauth;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.config.Users;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.NumberCheckUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.person.R;

/**
 * Reachable through ARouter at this path; callers pass the page kind in the "pageParam" extra.
 */
@Route(path = "/person/countauth")
public class CountAuthActivity extends MVPBaseActivity<CountAuthContract.View, CountAuthPresenter>
        implements View.OnClickListener,CountAuthContract.View {
    private CustomTitleBar _titleBar;
    private TextView _tvPhone;
    private EditText _etCode;
    private ImageView _codeDel;
    /**
     * The send button and _timeLeft share one slot, and switchSendCodeBtnStatus shows exactly one
     * of them at a time.
     */
    private TextView _sendCode;
    private TextView _timeLeft;
    private TextView _submit;

    //页面参数，标志修改密码，修改手机号
    private int funcType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_count_auth;
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
    }

    private void assignViews() {
        _titleBar = findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleClickListener);
        _tvPhone = findViewById(R.id.tv_phone);

        _etCode = findViewById(R.id.et_code);
        _etCode.addTextChangedListener(codeWatcher);
        _etCode.setOnFocusChangeListener(codeFoucesListener);

        _codeDel = findViewById(R.id.code_del);
        _codeDel.setOnClickListener(this);

        _sendCode = findViewById(R.id.send_code);
        _sendCode.setOnClickListener(this);
        _sendCode.setOnClickListener(this);
        _timeLeft = findViewById(R.id.time_left);

        _submit = findViewById(R.id.submit);
        _submit.setOnClickListener(this);
    }


    @Override
    protected void initMvpData() {
        super.initMvpData();
        Bundle bundle = getIntent().getExtras();
        // Without extras, funcType keeps its default of 1 and the layout's own labels stay. With
        // extras that lack "pageParam", Bundle.getInt yields 0.
        if (bundle != null) {
            //获取页面功能类型
            funcType = bundle.getInt("pageParam");
            changeView();
        }
    }

    private void changeView(){
        //显示手机号，并按功能类型设置按钮和标题
        _tvPhone.setText(NumberCheckUtils.encryPhone(Users.getLoginName()));
        // Value 1 labels the page for a password change and 2 for verifying the old phone. Any
        // other value leaves the layout's default title and button text.
        switch (funcType){
            case 1:
                _submit.setText("验证");
                _titleBar.setMiddleTitle("修改密码");
                break;
            case 2:
                _submit.setText("确定");
                _titleBar.setMiddleTitle("验证原手机");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_code) {
            //发送验证码
            doSendCode();
        } else if (id == R.id.code_del) {
            //清除验证码
            _etCode.setText("");
        } else if (id == R.id.submit) {
            //提交验证码
            doSubmit();
        }
    }

    //发送验证码
    private void doSendCode() {
        // funcType 1 requests server code type 1, and funcType 2 requests type 6. doSubmit repeats
        // the same mapping, so the send and validate calls use matching types. Any other funcType
        // sends nothing.
        if (funcType == 1) {
            // The presenter's check is keyed by login name and page kind, so the two page kinds
            // are gated separately.
            if (mPresenter.canSendCode(Users.getLoginName(),funcType)){
                //发送验证码
                showLoading(CountAuthActivity.this, "发送中...");
                mPresenter.sendIdCode(1);
            }
        }
        if (funcType == 2) {
            if (mPresenter.canSendCode(Users.getLoginName(),funcType)){
                //发送验证码
                showLoading(CountAuthActivity.this, "发送中...");
                mPresenter.sendIdCode(6);
            }
        }
    }

    //发送成功
    @Override
    public void sendSuc() {
        runOnUiThread(() -> {
            ToastUtils.showShortToast("验证码发送成功");
            hideLoading();
            // Records the send time and runs a 60000 ms countdown, reported back through
            // refreshCountDownTime and countDownFinish.
            mPresenter.startCountDown(Users.getLoginName(),60000,funcType);
            switchSendCodeBtnStatus(true);
        });
    }

    //修改发送验证码文本状态
    private void switchSendCodeBtnStatus(boolean isStart) {
        if (isStart) {
            _sendCode.setVisibility(View.GONE);
            _timeLeft.setVisibility(View.VISIBLE);
        } else {
            _sendCode.setVisibility(View.VISIBLE);
            _timeLeft.setVisibility(View.GONE);
        }
    }

    //倒计时
    @Override
    public void refreshCountDownTime(int time) {
        // Shows the remaining count with an "s" suffix; for example, 42 becomes "42s".
        _timeLeft.setText(time + "s");
    }


    //倒计时结束
    @Override
    public void countDownFinish() {
        _timeLeft.setText("0s");
        // Resets the stored send time for this phone and page kind, and releases the shared timer
        // so the next send starts fresh.
        mPresenter.stopCountDown(Users.getLoginName(),funcType);
        // The swap back to the send button waits 100 ms, leaving "0s" visible briefly.
        _handler.postDelayed(() -> switchSendCodeBtnStatus(false), 100);
    }

    private void doSubmit() {
        // Surrounding spaces are dropped, so " 123456 " passes as six characters. "12345" fails
        // the length check, and an all-space entry counts as empty.
        String code = _etCode.getText().toString().trim();
        if ("".equals(code)) {
            ToastUtils.showShortToast("请输入验证码");
            return;
        }
        if (code.length() != 6) {
            ToastUtils.showShortToast("验证码格式不正确");
            return;
        }
        showLoading(CountAuthActivity.this, "验证中...");
        // Uses the same 1 and 6 type mapping as doSendCode, so the code is checked against the
        // kind it was sent for.
        if (funcType == 1) {
            mPresenter.validateCode(Users.getLoginName(), code,1);
        }
        if (funcType == 2) {
            mPresenter.validateCode(Users.getLoginName(), code,6);
        }
    }

    //验证成功，转入修改页面
    @Override
    public void validateSuc() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Stopping the countdown here also resets the stored send time before the page is
                // left.
                mPresenter.stopCountDown(Users.getLoginName(),funcType);
                if (funcType == 1){
                    //修改密码
                    ARouterUtils.goAct("/person/modifypwd");
                }
                if (funcType == 2){
                    //绑定新手机号
                    ARouterUtils.goAct("/person/newphonebind");
                }
                // Closes this screen after starting the next one, so back navigation does not
                // return to verification.
                finish();
            }
        });
    }


    /**
     * Re-evaluates the clear icon after every edit; the other two callbacks do nothing.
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
     * Shows the clear icon only while the field has focus and holds text. Losing focus always
     * hides it.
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

    private void checkCodeText() {
        String code = _etCode.getText().toString().trim();
        // Length is measured after trim, so whitespace-only input keeps the icon hidden.
        if (code.length() == 0) {
            _codeDel.setVisibility(View.GONE);
        } else {
            _codeDel.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showMsg(String msg) {
        // Posted to the UI thread because the presenter may call it from request callbacks. It
        // also closes any loading dialog left open by a send or a validate.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtils.showShortToast(msg);
            }
        });
    }

    public void showLoading(Context context, String message) {
        DialogUtils.showLoading(context, message);
    }

    public void hideLoading() {
        DialogUtils.hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the left title button acts, closing the page without verifying; the two right-button
     * callbacks are empty.
     */
    private CustomTitleBar.TitleClickListener titleClickListener = new CustomTitleBar.TitleClickListener() {
        @Override
        public void onLeftClick() {
            finish();
        }

        @Override
        public void onRightButton1Click() {

        }

        @Override
        public void onRightButton2Click() {

        }
    };
}
