/*
 * Screen that shows one client machine. The machine is named by the intent extras clientName,
 * barId, ipList and mac. initView finds the title bar, name and IP text views, and the web view
 * container and loading view. initMvpData then reads the extras, fills in the texts, and loads a
 * detail page whose URL the presenter builds from the bar id, IP and MAC. The title bar's left
 * button closes the screen.
 */
package com.evredex.shunxw.client.ui.clientdetail;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.utils.WebViewUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.client.R;

/**
 * ARouter registers this activity under this path, so other modules can open it by path.
 */
@Route(path = "/client/detail")
public class ClientDetailActivity extends MVPBaseActivity<ClientDetailContract.View, ClientDetailPresenter> implements ClientDetailContract.View {
    /**
     * Start as empty strings and are replaced only when the intent has extras.
     */
    private String _cName = "";
    private String _barId = "";
    private String _ip = "";
    private String _mac = "";
    private FrameLayout _frameWebview;
    private RelativeLayout _clientLoading;
    private TextView _clientName;
    private TextView _clientIp;
    private CustomTitleBar _titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_client_detail;
    }


    @Override
    protected void initView() {
        super.initView();
        assignViews();
    }

    private void assignViews() {

        _titleBar = (CustomTitleBar) findViewById(R.id.titleBar);

        _titleBar.setTitleClickListener(titleClickListener);

        _clientName = (TextView) findViewById(R.id.client_name);
        _clientIp = (TextView) findViewById(R.id.client_ip);

        _frameWebview = (FrameLayout) findViewById(R.id.frame_webview);
        _clientLoading = (RelativeLayout) findViewById(R.id.client_loading);
    }

    @Override
    protected void initMvpData() {
        super.initMvpData();
        Bundle bundle = getIntent().getExtras();
        // With no extras, the texts stay as laid out and no page is loaded.
        if (bundle != null) {
            _cName = bundle.getString("clientName");
            _barId = bundle.getString("barId");
            _ip = bundle.getString("ipList");
            _mac = bundle.getString("mac");
            // The text views must already have been found by assignViews.
            _clientName.setText(_cName);
            _clientIp.setText("IP：" + _ip);
            initWebView();
        }
    }

    private void initWebView() {
        // The shared WebViewUtils is pointed at this screen's container and loading view before
        // loadData, so the page shows here.
        WebViewUtils.getInstance().initUtils(_frameWebview, _clientLoading, null);
        WebViewUtils.getInstance().loadData(mPresenter.getDataUrl(_barId, _ip, _mac));
    }

    private CustomTitleBar.TitleClickListener titleClickListener = new CustomTitleBar.TitleClickListener() {
        @Override
        public void onLeftClick() {
            finish();
        }

        // The two right-hand title bar buttons have no action on this screen.
        @Override
        public void onRightButton1Click() {

        }

        @Override
        public void onRightButton2Click() {

        }
    };

    @Override
    public void showMsg(String msg) {

    }
}
