/*
 * Lets the user edit their real name and, only when the user type is "6", a company name as well.
 * The fields start from the cached Users values. On submit the trimmed input is checked for blanks
 * and for no change; then a loading dialog shows and the presenter sends the update. A successful
 * reply updates Users and the first stored UserInfo row, then posts an edit event before closing.
 * A failed reply only shows a toast.
 */
package com.evredex.shunxw.person.ui.modifyinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libcommon.config.Users;
import com.telvovio.libcommon.model.litepal.UserInfo;
import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.person.R;

import org.litepal.LitePal;

/**
 * 修改用户信息
 */
@Route(path = "/person/modifyName")
public class ModifyInfoActivity extends MVPBaseActivity<ModifyInfoContract.View, ModifyInfoPresenter>
        implements View.OnClickListener, ModifyInfoContract.View {

    private CustomTitleBar _titleBar;

    private EditText _etName;
    private ImageView _nameDel;
    private TextView _txtComp;
    private View _dividerCompTop;
    /**
     * Company input row. It is hidden together with its label and dividers for users whose type is
     * not "6".
     */
    private LinearLayout _compLayout;
    private EditText _etCompany;
    private ImageView _companyDel;
    private View _dividerCompBot;

    private TextView _submit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_userinfo;
    }

    @Override
    protected void initView() {
        super.initView();

        assignViews();
    }

    private void assignViews() {
        _titleBar = findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleClickListener);

        _etName = findViewById(R.id.et_name);
        _etName.addTextChangedListener(nameWatcher);
        _etName.setOnFocusChangeListener(nameFoucesListener);
        _nameDel = findViewById(R.id.name_del);
        _nameDel.setOnClickListener(this);
        _txtComp = findViewById(R.id.txt_comp);
        _dividerCompTop = findViewById(R.id.divider_comp_top);
        _compLayout = findViewById(R.id.comp_layout);
        _etCompany = findViewById(R.id.et_company);
        _etCompany.addTextChangedListener(companyWatcher);
        _etCompany.setOnFocusChangeListener(companyFoucesListener);
        _companyDel = findViewById(R.id.company_del);
        _companyDel.setOnClickListener(this);
        _dividerCompBot = findViewById(R.id.divider_comp_bot);

        _submit = findViewById(R.id.submit);
        _submit.setText("确定");
        _submit.setOnClickListener(this);
    }

    @Override
    protected void initMvpData() {
        super.initMvpData();

        // The caret goes to the trimmed length. For "Li " the index is 2, so the caret lands
        // before the trailing space.
        _etName.setText(Users.getRealName());
        _etName.setSelection(_etName.getText().toString().trim().length());
        // Users whose type is not "6" never see the company row. Their submit path sends an empty
        // company and does not read this field.
        if (!Users.getUserType().equals("6")){
            hideCompany();
        } else {
            _etCompany.setText(Users.getCompanyName());
            _etCompany.setSelection(_etCompany.getText().toString().trim().length());
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.name_del) {
            _etName.setText("");
        } else if (id == R.id.company_del) {
            _etCompany.setText("");
        } else if (id == R.id.submit) {
            doSubmit();
        }
    }

    private void doSubmit() {
        String realName = _etName.getText().toString().trim();
        String companyName =  _etCompany.getText().toString().trim();
        // An empty name is rejected first for every user type. Because the input was trimmed, "  "
        // also counts as empty.
        if (realName.equals("")) {
            showMsg("请输入用户名");
            return;
        }
        if (Users.getUserType().equals("6")){
            if (companyName.equals("")) {
                showMsg("请输入公司名称");
                return;
            }
            // If both values are unchanged there is nothing to send. Changing only one of them,
            // for example just the company, is enough to go on.
            if (realName.equals(Users.getRealName()) && companyName.equals(Users.getCompanyName())) {
                showMsg("信息未变更");
                return;
            }
            DialogUtils.showLoading(ModifyInfoActivity.this, "修改中...");

            mPresenter.editUserInfo(realName, companyName);
        } else {
            // For users whose type is not "6" only the name is compared, and the company is sent
            // as an empty string.
            if (realName.equals(Users.getRealName())) {
                showMsg("用户名未变更");
                return;
            }
            DialogUtils.showLoading(ModifyInfoActivity.this, "修改中...");

            mPresenter.editUserInfo(realName, "");
        }
    }


    /**
     * doSubmit's local checks also call this, before any loading dialog has been shown.
     */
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

    @Override
    public void editSuc() {
        runOnUiThread(()->{
            showMsg("修改成功");
            DialogUtils.hideLoading();
            // Users is updated from the current field text, not from the reply, so what is on
            // screen becomes the new cached value.
            Users.setRealName(_etName.getText().toString().trim());
            if (Users.getUserType().equals("6")){
                // The company is written back only for type "6". Other users keep their previous
                // cached company.
                Users.setCompanyName(_etCompany.getText().toString().trim());
            }
            // The first stored UserInfo row mirrors Users and is skipped if no row exists. Both
            // values are copied, so for users whose type is not "6" the unchanged cached company
            // is saved again.
            UserInfo user = LitePal.findFirst(UserInfo.class);
            if (user != null) {
                user.setRealName(Users.getRealName());
                user.setCompanyName(Users.getCompanyName());
                user.save();
            }
            // Posts code_editinfo with the tag "editUserInfo" before this screen finishes.
            EventBusCode.sendEvent(EventBusCode.code_editinfo, "editUserInfo");
            finish();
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
            checkNameText();
        }
    };

    /**
     * The name's clear button shows only while the field is focused and not blank. Losing focus
     * hides it.
     */
    private View.OnFocusChangeListener nameFoucesListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                checkNameText();
            } else {
                _nameDel.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Whitespace-only text counts as empty and hides the name clear button.
     */
    private void checkNameText() {
        String name = _etName.getText().toString().trim();
        if (name.length() == 0) {
            _nameDel.setVisibility(View.GONE);
        } else {
            _nameDel.setVisibility(View.VISIBLE);
        }
    }

    private void checkCompanyText() {
        String company = _etCompany.getText().toString().trim();
        if (company.length() == 0) {
            _companyDel.setVisibility(View.GONE);
        } else {
            _companyDel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the label, the input row and both dividers, so the company section takes no space at
     * all.
     */
    private void hideCompany(){
        _txtComp.setVisibility(View.GONE);
        _dividerCompTop.setVisibility(View.GONE);
        _compLayout.setVisibility(View.GONE);
        _dividerCompBot.setVisibility(View.GONE);
    }

    private TextWatcher companyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkCompanyText();
        }
    };

    /**
     * Same focus rule as the name field, applied to the company clear button.
     */
    private View.OnFocusChangeListener companyFoucesListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                checkCompanyText();
            } else {
                _companyDel.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Only the left button acts. It closes the screen and sends nothing.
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
