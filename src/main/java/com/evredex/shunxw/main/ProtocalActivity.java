/*
 * Static agreement screen that shows the activity_procotal layout. It closes on the title bar's
 * left button or on the system back key, and the two right title-bar buttons do nothing.
 */
package com.evredex.shunxw.main;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.BaseActivity;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;

/**
 * 协议
 **/

@Route(path = "/main/protocal")
public class ProtocalActivity extends BaseActivity {

    private CustomTitleBar _titleBar;

    /**
     * Both close paths go through back(), so a change to how the screen is left only needs to be
     * made there.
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_procotal;
    }

    @Override
    protected void initView() {
        super.initView();

        // The cast requires the layout's titleBar view to be a CustomTitleBar; the listener is
        // attached as soon as the view is found in initView.
        _titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(_titleListener);

    }

    private void back(){
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; back() finishes the activity directly.
        back();
    }
}
