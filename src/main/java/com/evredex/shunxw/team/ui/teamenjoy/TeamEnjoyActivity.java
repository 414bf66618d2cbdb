/*
 * Screen at route /team/enjoy where the user types a mobile number to look up an agent. Submit
 * first checks the number on the device, then shows a loading dialog and hands the number to the
 * presenter's hasAgent. The presenter answers through getAgentSuc or showMsg, and both hide the
 * dialog on the UI thread. On success the trimmed phone and the entity go to goWarn and this
 * screen closes. A clear button beside the field appears only while the field has focus and holds
 * non-blank text.
 */
package com.evredex.shunxw.team.ui.teamenjoy;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.NumberCheckUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.team.R;
import com.evredex.shunxw.team.entity.AgentEntity;

@Route(path = "/team/enjoy")
public class TeamEnjoyActivity extends MVPBaseActivity<TeamEnjoyContract.View,TeamEnjoyPresenter> implements View.OnClickListener, TeamEnjoyContract.View {
    private CustomTitleBar _titleBar;

    private EditText _etPhone;
    private LinearLayout _phoneDel;
    private TextView _submit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_enjoy;
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
    }

    private void assignViews() {
        _titleBar = findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleClickListener);

        _etPhone = findViewById(R.id.et_phone);
        // The text watcher and the focus listener both set the clear button's visibility through
        // checkPhotoText.
        _etPhone.addTextChangedListener(photoWatcher);
        _etPhone.setOnFocusChangeListener(photoFoucesListener);
        _phoneDel = findViewById(R.id.phone_del);
        _phoneDel.setOnClickListener(this);

        _submit = findViewById(R.id.submit);
        _submit.setText("确定");
        _submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.phone_del) {
            // Clearing the text fires afterTextChanged, which hides the clear button again because
            // the field is now empty.
            _etPhone.setText("");
        } else if (id == R.id.submit) {
            doSubmit();
        }
    }

    private void doSubmit() {
        String phone = _etPhone.getText().toString().trim();
        // The blank check runs before the format check, so an empty field shows the "enter number"
        // toast rather than the format error.
        if (phone.equals("")){
            ToastUtils.showShortToast("请输入手机号");
            return;
        }

        if (!NumberCheckUtils.isMobileNO(phone)){
            ToastUtils.showShortToast("手机号格式不正确");
            return;
        }

        // The dialog stays up until the presenter calls getAgentSuc or showMsg, since each of
        // those hides it.
        DialogUtils.showLoading(this,"加载中...");
        mPresenter.hasAgent(phone);
    }

    @Override
    public void getAgentSuc(final AgentEntity entity) {
        // The work is posted to the UI thread so the dialog, the field and finish are touched
        // there whatever thread delivers the result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.hideLoading();
                // The phone is read again from the field rather than kept from doSubmit; it
                // matches the submitted number unless the text was edited while loading.
                mPresenter.goWarn(_etPhone.getText().toString().trim(),entity);
                // The screen closes right after the warning screen is requested, so it is not left
                // behind that screen.
                finish();
            }
        });

    }

    /**
     * 监听账号
     */
    private TextWatcher photoWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkPhotoText();
        }
    };

    /**
     * 账号输入监听
     */
    private View.OnFocusChangeListener photoFoucesListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus re-checks the text, while losing focus hides the button even when the
            // field still has text.
            if (hasFocus) {
                checkPhotoText();
            } else {
                _phoneDel.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 判断是否显示清除键
     */
    private void checkPhotoText() {
        String photoStr = _etPhone.getText().toString().trim();
        // The text is trimmed first, so a field that holds only spaces counts as empty and keeps
        // the button hidden.
        if (photoStr.length() == 0) {
            _phoneDel.setVisibility(View.GONE);
        } else {
            _phoneDel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * titlebar点击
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

    @Override
    public void showMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Failure paths also arrive here, so the loading dialog is hidden before the
                // message is toasted.
                DialogUtils.hideLoading();
                ToastUtils.showShortToast(msg);
            }
        });

    }
}
