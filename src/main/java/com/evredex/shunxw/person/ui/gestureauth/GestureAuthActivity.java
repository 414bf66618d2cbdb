/*
 * Asks the user for their account password before a gesture change, and shows the stored phone
 * number masked as a hint. The password is trimmed, MD5-hashed and sent to the presenter as
 * operation type 2 while a loading dialog shows. The answer comes back through authSuc or showMsg,
 * and each hides the dialog on the UI thread. On success the activity returns result code 2 with a
 * hasAuth extra set to true. Leaving by the back key or the title bar's left button finishes
 * without setting a result.
 */
package com.evredex.shunxw.person.ui.gestureauth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.model.litepal.UserInfo;
import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.MD5Utils;
import com.telvovio.libcommon.utils.NumberCheckUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.person.R;

import org.litepal.LitePal;

/**
 * 手势改密验证
 */
@Route(path = "/person/gestureAuth")
public class GestureAuthActivity extends MVPBaseActivity<GestureAuthContract.View, GestureAuthPresenter>
        implements View.OnClickListener, GestureAuthContract.View {

    private CustomTitleBar _titleBar;

    private TextView _tvPhone;
    private EditText _etPhonePwd;
    /**
     * Clear button for the password field. Its visibility tracks both the field's focus and its
     * text.
     */
    private ImageView _del;
    private ImageView _ivEye;

    private TextView _submit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture_auth;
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
        _etPhonePwd = findViewById(R.id.et_phone_pwd);
        _etPhonePwd.addTextChangedListener(pwdWatcher);
        _etPhonePwd.setOnFocusChangeListener(pwdFoucesListener);
        _del = findViewById(R.id.del);

        _del.setOnClickListener(this);

        _ivEye = findViewById(R.id.iv_eye);
        _ivEye.setOnClickListener(this);

        _submit = findViewById(R.id.submit);
        _submit.setText("验证");
        _submit.setOnClickListener(this);
    }

    @Override
    protected void initMvpData() {
        super.initMvpData();

        // The phone hint is filled only when the launching intent carries extras and a stored
        // UserInfo row exists. Otherwise it is left unset here.
        if (getIntent().getExtras() != null) {
            UserInfo userInfo = LitePal.findFirst(UserInfo.class);
            if (userInfo == null) return;
            String phoneNum = userInfo.getLoginName();
            _tvPhone.setText(NumberCheckUtils.encryPhone(phoneNum));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.del) {
            _etPhonePwd.setText("");
        } else if (id == R.id.iv_eye) {
            // modifyEditStyle comes from the presenter's base class, since GestureAuthPresenter
            // does not declare it.
            mPresenter.modifyEditStyle(_etPhonePwd, _ivEye);
        } else if (id == R.id.submit) {
            doSubmit();
        }
    }

    private void doSubmit() {
        String phoneNumPwd = _etPhonePwd.getText().toString().trim();
        // A blank or all-space entry stops here with a toast, before any loading dialog has
        // appeared.
        if (phoneNumPwd.trim().isEmpty()) {
            ToastUtils.showShortToast("请输入密码");
            return;
        }
        DialogUtils.showLoading(this, "验证中...");

        // The old password is empty and type 2 is used for this check. Only the MD5 digest of the
        // input is passed on.
        mPresenter.operateGesturePwd("", 2, MD5Utils.getMD5(phoneNumPwd));
    }

    @Override
    public void authSuc(int isOld) {
        // Posted to the UI thread because the call can arrive from the network callback. The isOld
        // value is not used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.hideLoading();
                goFrontPage(true);
            }
        });
    }

    @Override
    public void showMsg(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.hideLoading();
                ToastUtils.showShortToast(msg);
            }
        });
    }

    /**
     * Keeps the clear button in step with the field as the user types.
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
     * The clear button shows only while the field has focus and non-blank text. Losing focus hides
     * it.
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

    /**
     * Whitespace-only text counts as empty, so "   " hides the clear button.
     */
    private void checkPwdText() {
        String pwd = _etPhonePwd.getText().toString().trim();
        if (pwd.length() == 0) {
            _del.setVisibility(View.GONE);
        } else {
            _del.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the left button acts. It leaves the same way as the system back key, without a result.
     */
    private CustomTitleBar.TitleClickListener titleClickListener = new CustomTitleBar.TitleClickListener() {
        @Override
        public void onLeftClick() {
            goFrontPage(false);
        }

        @Override
        public void onRightButton1Click() {

        }

        @Override
        public void onRightButton2Click() {

        }
    };

    /**
     * With hasAuth true, result code 2 and a hasAuth=true extra are set before finishing. With
     * false, setResult is not called, so the caller gets the default canceled result.
     */
    private void goFrontPage(boolean hasAuth) {
        if (hasAuth) {
            Intent i = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("hasAuth", hasAuth);
            i.putExtras(bundle);
            setResult(2, i);
        }
        finish();
    }

    /**
     * Routed through goFrontPage(false) so the back key behaves like the title bar's left button.
     */
    @Override
    public void onBackPressed() {
        goFrontPage(false);
    }
}
