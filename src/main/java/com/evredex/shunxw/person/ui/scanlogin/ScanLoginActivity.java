/*
 * Shows a confirmation screen for a scanned login code. The code arrives in the launching intent's
 * extras. Pressing confirm shows a loading dialog and hands the code to the presenter, which
 * answers through showMsg on failure or confirmSuc on success. Both callbacks hide the dialog and
 * toast, and success also closes the screen. Cancel and the title bar's left button just finish.
 */
package com.evredex.shunxw.person.ui.scanlogin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.person.R;

/**
 * 描述：发送code到服务器
 */
@Route(path = "/person/scanconfirm")
public class ScanLoginActivity extends MVPBaseActivity<ScanLoginContract.View,ScanLoginPresenter>
                               implements View.OnClickListener ,ScanLoginContract.View{
    /**
     * UI变量
     */
    private CustomTitleBar _titleBar;
    private TextView _tvConfirm;
    private TextView _tvCancel;

    /**
     * 变量
     */
    private String code="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ercode_confirm;
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
    }

    /**
     * Must run before any click can reach onClick, since it attaches this activity and the title
     * listener to the views.
     */
    private void assignViews(){
        _titleBar=findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleClickListener);

        _tvConfirm=findViewById(R.id.tv_confirm);
        _tvConfirm.setOnClickListener(this);
        _tvCancel=findViewById(R.id.tv_cancel);
        _tvCancel.setOnClickListener(this);
    }

    @Override
    protected void initMvpData() {
        super.initMvpData();
        // With no extras, code keeps its empty default. With extras but no "code" key,
        // Bundle.getString gives null, and that null is what gets sent.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            code=bundle.getString("code");
        }
    }

    @Override
    public void showMsg(String msg) {
        // Posts to the UI thread so hiding the dialog and showing the toast run there, whichever
        // thread the presenter calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.hideLoading();
                ToastUtils.showShortToast(msg);
            }
        });

    }

    @Override
    public void confirmSuc() {
        // Same hop as showMsg; finish only runs after the dialog is hidden, so no loading dialog
        // is left over the closed screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.hideLoading();
                ToastUtils.showShortToast("确认成功");
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        if (id==R.id.tv_confirm){
            // The dialog shown here is hidden only by showMsg or confirmSuc, so every presenter
            // outcome must call one of them.
            DialogUtils.showLoading(this,"确认中...");
            mPresenter.confirmLogin(code);
        } else if (id==R.id.tv_cancel){
            finish();
        }
    }

    private CustomTitleBar.TitleClickListener titleClickListener=new CustomTitleBar.TitleClickListener() {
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
