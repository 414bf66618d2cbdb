/*
 * Screen for renaming a server. It takes the current name and server id from the intent extras,
 * pre-fills the edit field, and on submit asks ServerModifyPresenter.editServerName to save the
 * trimmed text. An unchanged name is rejected locally, and an empty name first goes through a
 * confirmation dialog whose right button submits an empty name. editSuc and showMsg run their work
 * through runOnUiThread, hide the loading dialog, and on success post the id and new name over
 * EventBus before closing. A text watcher and a focus listener keep the clear button visible only
 * while the field is focused and not blank.
 */
package com.evredex.shunxw.server.ui.servermodify;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.model.EventMessage;
import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.TDialogUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.server.R;
import com.evredex.shunxw.server.config.EventTag;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/server/modify")
public class ServerModifyActivity extends MVPBaseActivity<ServerModifyContract.View, ServerModifyPresenter> implements View.OnClickListener, ServerModifyContract.View {

    private CustomTitleBar _titleBar;
    private EditText _etName;
    private ImageView _nameDel;
    private TextView _submit;

    /**
     * Both fields are filled from the extras in initMvpData. _serverName is the baseline doSubmit
     * compares against, and _serverId identifies the server in every edit request.
     */
    private String _serverName = "";
    private String _serverId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_server_modify;
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
    }

    /**
     * This uses _etName, so assignViews, called from initView, must already have run. The cursor
     * is placed at the end of the trimmed name; for "Server1" it lands after the seventh
     * character.
     */
    @Override
    protected void initMvpData() {
        super.initMvpData();
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            _serverName = arguments.getString("serverName");
            _serverId = arguments.getString("serverId");
            _etName.setText(_serverName);
            _etName.setSelection(_etName.getText().toString().trim().length());
        }
    }

    private void assignViews() {
        _titleBar = findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleClickListener);
        _etName = findViewById(R.id.et_name);
        _nameDel = findViewById(R.id.name_del);
        _etName.addTextChangedListener(nameWatcher);
        _etName.setOnFocusChangeListener(nameFoucesListener);
        _nameDel.setOnClickListener(this);
        _submit = findViewById(R.id.submit);
        _submit.setOnClickListener(this);
        _submit.setText("确定");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.name_del) {
            _etName.setText("");
        } else if (id == R.id.submit) {
            doSubmit();
        }
    }

    /**
     * The unchanged check runs before the empty check. If the original name was "" and the field
     * is blank, the "unchanged" toast appears instead of the dialog. A field holding " A " when
     * the original is "A" trims to "A" and is also rejected.
     */
    private void doSubmit() {
        String name = _etName.getText().toString().trim();
        if (name.equals(_serverName)) {
            ToastUtils.showShortToast("服务器名称未更改");
            return;
        }
        if (name.equals("")) {
            TDialogUtils.getInstance().showCenterTipsDialog(ServerModifyActivity.this, 10, "", resetDefaultListener);
            return;
        }
        DialogUtils.showLoading(this, "修改中...");
        mPresenter.editServerName(_serverId, name);
    }

    @Override
    public void editSuc(final String serverName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.hideLoading();
                ToastUtils.showShortToast("修改成功");
                EventBus.getDefault().post(new EventMessage<>(EventTag.CODE_EDIT_NAME, _serverId + "," + serverName));
                finish();
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.hideLoading();
                ToastUtils.showShortToast(msg);
            }
        });
    }

    /**
     * Only the right button acts, sending an empty name with the loading dialog shown. The left
     * button and cancel leave the screen as it was.
     */
    private TDialogUtils.OnTDialogTwoBtnListener resetDefaultListener = new TDialogUtils.OnTDialogTwoBtnListener() {
        @Override
        public void onLeftBtnClick() {

        }

        @Override
        public void onRightBtnClick() {
            DialogUtils.showLoading(ServerModifyActivity.this, "修改中...");
            mPresenter.editServerName(_serverId, "");
        }

        @Override
        public void onDialogCancel() {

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
     * The clear button is hidden when the trimmed text is empty, so a field holding only spaces
     * shows no clear button.
     */
    private void checkNameText() {
        String text = _etName.getText().toString().trim();
        if (text.length() == 0) {
            _nameDel.setVisibility(View.GONE);
        } else {
            _nameDel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Losing focus always hides the clear button. Gaining focus shows it again only if the field
     * holds non-blank text.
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

}
