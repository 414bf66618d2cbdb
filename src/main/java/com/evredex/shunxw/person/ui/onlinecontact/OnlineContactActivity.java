/*
 * Shows the online customer service page. Once MVP setup runs it asks OnlineContactPresenter for
 * the page address, and on success it loads that address into a web view hosted in this screen's
 * frame, with a loading layout alongside. Failures only show a toast and leave the page empty. The
 * title bar's left button closes the screen.
 */
package com.evredex.shunxw.person.ui.onlinecontact;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.utils.WebViewUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.person.R;

/**
 * @describe: 在线客服
 */

@Route(path = "/person/contact")
public class OnlineContactActivity
        extends MVPBaseActivity<OnlineContactContract.View, OnlineContactPresenter>
        implements OnlineContactContract.View {

    private CustomTitleBar _titleBar;               //标题
    private FrameLayout _frameWebview;              //网页容器
    private RelativeLayout _contactLoading;         //loading布局

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_contact;
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
    }

    private void assignViews() {
        _titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleClickListener);
        _frameWebview = (FrameLayout) findViewById(R.id.frame_webview);
        _contactLoading = (RelativeLayout) findViewById(R.id.contact_loading);
    }

    @Override
    protected void initMvpData() {
        super.initMvpData();
        // The request starts as soon as the presenter is ready; getUrlSuc later relies on
        // assignViews having filled the container fields.
        mPresenter.getContactAddr();
    }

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
    public void getUrlSuc(String url) {
        // Runs on the main thread because the presenter calls this from its network listener.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // WebViewUtils is a shared instance, so it is pointed at this screen's container
                // and loading layout before the address is loaded.
                WebViewUtils.getInstance().initUtils(_frameWebview, _contactLoading, null);
                /////////////////////////////----- 加载网页 -----/////////////////////////////
                WebViewUtils.getInstance().loadData(url);
            }
        });
    }

    @Override
    public void showMsg(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(msg);
            }
        });
    }
}
