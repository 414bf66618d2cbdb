/*
 * Lets the signed-in user set a new password: the field is checked, then hashed and sent through
 * ModifyPwdPresenter, and the outcome comes back through changeSuc or showMsg. A loading dialog
 * opens on submit, and each callback moves to the UI thread before closing it. On success a tips
 * dialog appears, and either of its actions closes the screen; the back key and the title bar's
 * left button also just finish. A clear icon beside the field follows whether the trimmed text is
 * empty and whether the field has focus.
 */
package com.evredex.shunxw.person.ui.modifypwd;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.config.Users;
import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.MD5Utils;
import com.telvovio.libcommon.utils.NumberCheckUtils;
import com.telvovio.libcommon.utils.TDialogUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.person.R;

/**
 * @describe: 修改密码
 */

@Route(path = "/person/modifypwd")
public class ModifyPwdActivity
        extends MVPBaseActivity<ModifyPwdContract.View, ModifyPwdPresenter>
        implements View.OnClickListener,ModifyPwdContract.View {

    private CustomTitleBar _titleBar;               //标题
    private EditText _etPhonePwd;                   //密码输入框
    private ImageView _del;                         //清除图标
    private ImageView _ivEye;                       //显示图标
    private TextView _submit;                       //提交

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_modifypwd;
    }

    @Override
    protected void initView() {
        super.initView();
        // assignViews must run here so the fields and listeners exist before any click or
        // presenter callback touches them.
        assignViews();
    }

    private void assignViews() {
        _titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleClickListener);
        _etPhonePwd = (EditText) findViewById(R.id.et_phone_pwd);
        _etPhonePwd.addTextChangedListener(pwdWatcher);
        _etPhonePwd.setOnFocusChangeListener(pwdFoucesListener);
        _del = (ImageView) findViewById(R.id.del);
        _del.setOnClickListener(this);
        _ivEye = (ImageView) findViewById(R.id.iv_eye);
        _ivEye.setOnClickListener(this);
        _submit = (TextView) findViewById(R.id.submit);
        _submit.setText("确定");
        _submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dispatches by view id; the three ids checked are the only views registered with this
        // listener in assignViews.
        if(id == R.id.del){
            //清空密码输入框
            _etPhonePwd.setText("");
        }else if (id == R.id.iv_eye){
            //密码输入框 是否明文显示
            mPresenter.modifyEditStyle(_etPhonePwd,_ivEye);
        }else if (id == R.id.submit){
            //提交
            doSubmit();
        }
    }

    private void doSubmit() {
        // Trimming happens before both checks and the hash, so "  abc123  " is validated and sent
        // as "abc123", and a field of only spaces counts as empty.
        String pwd = _etPhonePwd.getText().toString().trim();
        if(pwd.equals("")){
            ToastUtils.showShortToast("请输入密码");
            return;
        }else if(!NumberCheckUtils.isPwdNO(pwd)){
            ToastUtils.showShortToast("6-16位, 包含数字和字母");
            return;
        }else{
            // The loading dialog stays up until changeSuc or showMsg hides it; only the MD5Utils
            // value of the password goes to the presenter, paired with the login name from Users.
            showLoading(this,"提交中...");
            //修改密码
            mPresenter.changePwd(Users.getLoginName(),MD5Utils.getMD5(pwd));
        }
    }

    @Override
    public void changeSuc() {
        // The presenter calls this from its network listener, so view work is moved onto the main
        // thread; the tips dialog is then posted through the inherited _handler 100 ms after the
        // loading dialog is hidden, rather than opened in the same pass.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                _handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDialogTips();
                    }
                },100);
            }
        });
    }

    private void showDialogTips(){
        //提示修改成功
        TDialogUtils.getInstance().showCenterTipsDialog(this,7,"",tipsListener);
    }

    /**
     * Both dismissing the dialog and pressing its single button end the screen.
     */
    private TDialogUtils.OnTDialogOneBtnListener tipsListener = new TDialogUtils.OnTDialogOneBtnListener() {
        @Override
        public void onDialogCancel() {
            back();
        }

        @Override
        public void onMiddleBtnClick() {
            back();
        }
    };

    private void back(){
        finish();
    }

    /**
     * Back is routed through back(), so the key, the title bar's left button and the success
     * dialog all close the screen the same way.
     */
    @Override
    public void onBackPressed() {
        back();
;    }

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
     * Shows the clear icon only for non-empty trimmed text; when the clear icon sets the text to
     * "", the watcher runs this again and hides the icon.
     */
    private void checkPwdText(){
        String pwd = _etPhonePwd.getText().toString().trim();
        if(pwd.length() == 0){
            //密码为空 不显示删除图标
            _del.setVisibility(View.GONE);
        }else{
            _del.setVisibility(View.VISIBLE);
        }
    }

    private View.OnFocusChangeListener pwdFoucesListener = new View.OnFocusChangeListener() {
        @Override public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus always hides the icon, so it shows only on the focused field while it
            // holds text.
            if(hasFocus){
                //获取焦点
                checkPwdText();
            }else{
                _del.setVisibility(View.GONE);
            }
        }
    };

    private CustomTitleBar.TitleClickListener titleClickListener = new CustomTitleBar.TitleClickListener() {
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
     * Also hides the loading dialog, since the presenter reports both server and network failures
     * here.
     */
    @Override
    public void showMsg(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtils.showShortToast(msg);
            }
        });
    }

    public void showLoading(Context activity, String str){
        DialogUtils.showLoading(activity, str);
    }

    public void hideLoading(){
        DialogUtils.hideLoading();
    }
}
