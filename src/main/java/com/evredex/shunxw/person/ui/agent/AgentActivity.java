/*
 * Lets the user bind a franchisee account with a password, or change one already bound, then
 * reports the result. initView wires the views, initMvpData reads the launch extras to pick bind
 * or modify mode, and doSubmit validates input and hands it to AgentPresenter. The presenter
 * answers through bindSuc, modifySuc or showMsg, each of which hides the loading dialog on the UI
 * thread; the two success paths also post code_agent and close the screen. Watchers and focus
 * listeners show a field's clear icon on focus or text change when non-empty, and hide it on focus
 * loss or empty text.
 */
package com.evredex.shunxw.person.ui.agent;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.person.R;

/**
 * Registered with ARouter under this path; initMvpData reads its pageParam and name extras.
 */
@Route(path = "/person/agent")
public class AgentActivity extends MVPBaseActivity<AgentContract.View, AgentPresenter> implements View.OnClickListener, AgentContract.View {

    private CustomTitleBar _titleBar;

    private EditText _etName;
    private TextView _submit;
    private EditText _etPwd;
    private ImageView _nameDel;
    private ImageView _pwdDel;
    private ImageView _ivEyePwd;

    /**
     * doSubmit treats 1 as bind and any other value as modify, while only 2 also locks the name
     * field and changes the title.
     */
    private int funcType = 1;//1绑定 2修改
    /**
     * Filled from the name extra only in modify mode, then shown in the locked name field.
     */
    private String agentName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_agent;
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
    }

    private void assignViews() {
        _titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleClickListener);
        _etName = (EditText) findViewById(R.id.et_name);
        // The watcher and focus listener fields are set by their initializers at construction, so
        // they are non-null by the time they are registered here.
        _etName.addTextChangedListener(nameWatcher);
        _etName.setOnFocusChangeListener(nameFoucesListener);
        _nameDel = (ImageView) findViewById(R.id.name_del);
        _nameDel.setOnClickListener(this);
        _etPwd = (EditText) findViewById(R.id.et_pwd);
        _etPwd.addTextChangedListener(pwdWatcher);
        _etPwd.setOnFocusChangeListener(pwdFoucesListener);
        _pwdDel = (ImageView) findViewById(R.id.pwd_del);
        _pwdDel.setOnClickListener(this);
        _ivEyePwd = (ImageView) findViewById(R.id.iv_eye_pwd);
        _ivEyePwd.setOnClickListener(this);

        _submit = (TextView) findViewById(R.id.submit);
        _submit.setText("确定");
        _submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.name_del) {
            _etName.setText("");
        } else if (id == R.id.pwd_del) {
            _etPwd.setText("");
        } else if (id == R.id.iv_eye_pwd) {
            // Delegates the eye-icon toggle to the presenter's modifyEditStyle, passing both the
            // password field and the icon.
            mPresenter.modifyEditStyle(_etPwd, _ivEyePwd);
        } else if (id == R.id.submit) {
            doSubmit();
        }
    }

    /**
     * Touches _titleBar, _nameDel and _etName, so it relies on initView having assigned them
     * first; with no extras the default mode 1 stays.
     */
    @Override
    protected void initMvpData() {
        super.initMvpData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            funcType = bundle.getInt("pageParam");
            if (funcType == 2) {
                _titleBar.setMiddleTitle("修改加盟商");
                agentName = bundle.getString("name");
                _nameDel.setVisibility(View.GONE);
                // funcType is already 2 here, so the watcher fired by setText reaches
                // checkNameText's early return and leaves the clear icon hidden.
                _etName.setText(agentName);
                // Making the field neither clickable nor focusable keeps the name fixed and stops
                // its focus listener from ever showing the clear icon.
                _etName.setClickable(false);
                _etName.setFocusable(false);
            }
        }
    }

    /**
     * Both inputs are trimmed before the empty checks, so a field holding only spaces counts as
     * empty and shows the matching toast; the loading dialog opens only after both checks pass.
     */
    private void doSubmit() {
        String name = _etName.getText().toString().trim();
        String pwd = _etPwd.getText().toString().trim();
        if (name.equals("")) {
            ToastUtils.showShortToast("请输入加盟商账号");
            return;
        }
        if (pwd.equals("")) {
            ToastUtils.showShortToast("请输入密码");
            return;
        }
        if (funcType == 1) {
            showLoading("绑定中...");
            mPresenter.bindAgent(name, pwd);
        } else {
            showLoading("修改中...");
            mPresenter.modifyAgent(name, pwd);
        }
    }

    /**
     * Runs its work through runOnUiThread so dialog, toast and finish happen on the main thread
     * whichever thread calls it; the code_agent event is posted before the screen closes.
     */
    @Override
    public void bindSuc() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtils.showShortToast("绑定成功");
                EventBusCode.sendEvent(EventBusCode.code_agent, "agent");
                finish();
            }
        });
    }

    @Override
    public void modifySuc() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtils.showShortToast("修改成功");
                EventBusCode.sendEvent(EventBusCode.code_agent, "agent");
                finish();
            }
        });
    }

    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //输入框发生变化的处理
            checkNameText();
        }
    };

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

    /**
     * 商家账号输入框获取焦点
     */
    private View.OnFocusChangeListener nameFoucesListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Gaining focus re-evaluates the text; losing it always hides the icon, even when text
            // remains.
            if (hasFocus) {
                checkNameText();
            } else {
                _nameDel.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Trimmed length decides: e.g. "  " gives 0 and hides the icon, while "ab" shows it unless in
     * modify mode, where the method returns without changing visibility.
     */
    private void checkNameText() {
        int textLength = _etName.getText().toString().trim().length();
        if (textLength == 0) {
            _nameDel.setVisibility(View.GONE);
        } else {
            if (funcType == 2) {
                //修改加盟商不能再编辑加盟商名称
                return;
            }
            _nameDel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 商家密码输入框获取焦点
     */
    private View.OnFocusChangeListener pwdFoucesListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                checkPwdText();
            } else {
                _pwdDel.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Same rule as checkNameText without the modify-mode exception, since the password stays
     * editable in both modes.
     */
    private void checkPwdText() {
        int textLength = _etPwd.getText().toString().trim().length();
        if (textLength == 0) {
            _pwdDel.setVisibility(View.GONE);
        } else {
            _pwdDel.setVisibility(View.VISIBLE);
        }
    }

    private TextWatcher pwdWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkPwdText();
        }
    };

    /**
     * Also closes the loading dialog, because the presenter reports every failure through this
     * method.
     */
    @Override
    public void showMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtils.showShortToast(msg);
            }
        });
    }

    private void showLoading(final String msg) {
        DialogUtils.showLoading(this, msg);
    }

    private void hideLoading() {
        DialogUtils.hideLoading();
    }
}
