/*
 * Screen where a user sets a new password for the phone number passed in through the "pageParam"
 * extra. initView wires the title bar, the password field, the clear and eye icons and the submit
 * button, and initData reads the phone number. On submit the trimmed input is checked with
 * NumberCheckUtils, hashed with MD5 and handed to the presenter. The presenter answers through
 * changeSuc or showMsg, and both run their work on the UI thread with runOnUiThread. When the
 * success dialog is closed by its button or by cancelling, the activity returns the phone number
 * and the plain trimmed password to its caller with result code 2 and finishes.
 */
package com.evredex.shunxw.main.resetpwd;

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
import com.telvovio.libcommon.utils.MD5Utils;
import com.telvovio.libcommon.utils.NumberCheckUtils;
import com.telvovio.libcommon.utils.TDialogUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.main.R;

import timber.log.Timber;

@Route(path = "/main/resetpwd")
public class ResetPwdActivity extends MVPBaseActivity<ResetPwdContract.View, ResetPwdPresenter> implements
        View.OnClickListener, ResetPwdContract.View {

    private CustomTitleBar _titleBar;
    private LinearLayout _tips;
    private TextView _submit;
    private ImageView _del;
    private ImageView _ivEye;
    private EditText _etPhonePwd;

    /**
     * Phone number the reset applies to. It keeps this empty default when no extras arrive, and
     * becomes null when the bundle has no "pageParam" key, because Bundle.getString returns null
     * for a missing key.
     */
    private String phoneNum = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
    }

    private void assignViews() {
        this._titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        this._titleBar.setTitleClickListener(this.titleClickListener);
        this._tips = (LinearLayout) findViewById(R.id.tips);
        this._etPhonePwd = (EditText) findViewById(R.id.et_phone_pwd);
        // The text watcher and the focus listener both end in checkPwdText, so the clear icon
        // follows whether the focused field holds any text.
        this._etPhonePwd.addTextChangedListener(this.pwdWatcher);
        this._etPhonePwd.setOnFocusChangeListener(this.pwdFoucesListener);
        this._del = (ImageView) findViewById(R.id.del);
        this._del.setOnClickListener(this);
        this._ivEye = (ImageView) findViewById(R.id.iv_eye);
        this._ivEye.setOnClickListener(this);
        this._submit = (TextView) findViewById(R.id.submit);
        this._submit.setText("确定");
        this._submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.del) {
            this._etPhonePwd.setText("");
        } else if (id == R.id.iv_eye) {
            // Hands the field and the eye icon to the presenter, which switches them together; the
            // presenter inherits this method rather than defining it.
            mPresenter.modifyEditStyle(this._etPhonePwd, this._ivEye);
        } else if (id == R.id.submit) {
            doSubmit();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            Timber.e("***********页面实体参数为空***********");
            // Returning here leaves phoneNum empty, so a later submit sends an empty mobile
            // number.
            return;
        }
        this.phoneNum = bundle.getString("pageParam");
    }

    // 提交
    private void doSubmit() {
        // Leading and trailing spaces are never part of the password; setResultAndFinish trims the
        // same way, so the returned password matches the one that was hashed.
        String lastPwd = this._etPhonePwd.getText().toString().trim();
        if (!NumberCheckUtils.isPwdNO(lastPwd)) {
            ToastUtils.showShortToast("6-16位密码, 包含数字和字母");
            return;
        }
        // Only the MD5 digest goes to the server, while the plain text stays in the field for
        // setResultAndFinish to read.
        mPresenter.changePwd(this.phoneNum, MD5Utils.getMD5(lastPwd));
    }

    @Override
    public void changeSuc(BaseModel baseModel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the library's centre tips dialog with type 6 and an empty message;
                // resetListener sends both of its exits to setResultAndFinish.
                TDialogUtils.getInstance().showCenterTipsDialog(ResetPwdActivity.this, 6, "", resetListener);
            }
        });
    }

    // 重置成功提示弹窗回调
    private TDialogUtils.OnTDialogOneBtnListener resetListener = new TDialogUtils.OnTDialogOneBtnListener() {
        @Override
        public void onMiddleBtnClick() {
            setResultAndFinish();
        }

        @Override
        public void onDialogCancel() {
            setResultAndFinish();
        }
    };

    // 重置密码成功后调用
    private void setResultAndFinish() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("loginName", this.phoneNum);
        // Reads the field again at finish time, so the plain password handed back is whatever the
        // field holds now.
        bundle.putString("loginPwd", this._etPhonePwd.getText().toString().trim());
        data.putExtras(bundle);
        // Result code 2 carries the loginName and loginPwd extras back to the launching activity.
        setResult(2, data);
        finish();
    }

    @Override
    public void showMsg(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(s);
            }
        });
    }

    private CustomTitleBar.TitleClickListener titleClickListener = new CustomTitleBar.TitleClickListener() {

        @Override
        public void onLeftClick() {
            // Closing from the back arrow sets no result, so the caller receives the default
            // cancelled result.
            finish();
        }

        @Override
        public void onRightButton1Click() {
        }

        @Override
        public void onRightButton2Click() {
        }
    };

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
     * Losing focus always hides the clear icon, and gaining focus works it out again from the
     * current text.
     */
    private View.OnFocusChangeListener pwdFoucesListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                checkPwdText();
            } else {
                _del.setVisibility(View.GONE);
            }
        }
    };

    private void checkPwdText() {
        // The length is taken after trimming, so a field holding only spaces still hides the clear
        // icon.
        String text = _etPhonePwd.getText().toString().trim();

        if (text.length() == 0) {
            _del.setVisibility(View.GONE);
        } else {
            _del.setVisibility(View.VISIBLE);
        }
    }
}
