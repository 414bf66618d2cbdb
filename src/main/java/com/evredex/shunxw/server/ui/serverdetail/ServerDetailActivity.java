/*
 * Shows one server's name, IP and online status taken from intent extras, and loads a detail page
 * into a web view. The edit icon asks the presenter to open the modify screen with the current id
 * and name. CODE_EDIT_NAME events from the bus then replace the name shown here. Views must be
 * assigned in initView before initMvpData fills them.
 */
package com.evredex.shunxw.server.ui.serverdetail;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.model.EventMessage;
import com.telvovio.libcommon.utils.WebViewUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.server.R;
import com.evredex.shunxw.server.config.EventTag;

import timber.log.Timber;

/**
 * 描述：服务器详情
 */
@Route(path = "/server/detail")
public class ServerDetailActivity extends MVPBaseActivity<ServerDetailContract.View,ServerDetailPresenter>
                                  implements View.OnClickListener,ServerDetailContract.View{
    /**
     * UI变量
     */
    private CustomTitleBar _titleBar;
    private TextView _serverName;
    private TextView _serverStatus;
    private TextView _serverIp;
    private ImageView _imgEdit;

    private FrameLayout _frameWebview;
    private RelativeLayout _serverLoading;

    /**
     * 变量
     */
    private String _sName="";
    private String _serverId="";
    /**
     * Starts as online, but a missing "onlineStatus" extra becomes 0 through Bundle.getInt, which
     * then shows as offline.
     */
    private int _onlineStatus=1;
    private String _duration="";
    private String _ip="";

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        if(event.getCode()== EventTag.CODE_EDIT_NAME){
            // Takes the text after the first comma, e.g. "abc,Server A" becomes "Server A". Text
            // without a comma has no index 1 and throws. A name containing a
            // comma is kept whole.
            _sName=((String)event.getData()).split(",", 2)[1];
            // Keeping _sName in sync means a later edit tap sends the new name.
            _serverName.setText(_sName);
            Timber.e("详情服务器名称更新结束");
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Opts this screen into the event delivery that onReceiveEvent handles.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_server_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
    }

    private void assignViews(){
        _titleBar=findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleClickListener);
        _serverName=findViewById(R.id.server_name);
        _imgEdit=findViewById(R.id.img_edit);
        _imgEdit.setOnClickListener(this);
        _serverStatus=findViewById(R.id.server_status);
        _serverIp=findViewById(R.id.server_ip);
        _frameWebview=findViewById(R.id.frame_webview);
        _serverLoading=findViewById(R.id.server_loading);
    }

    @Override
    protected void initMvpData() {
        super.initMvpData();
        Bundle bundle=getIntent().getExtras();
        // Without extras, no view is filled and the web view never loads.
        if(bundle!=null){
            _sName=bundle.getString("serverName");
            _serverId=bundle.getString("serverId");
            _onlineStatus=bundle.getInt("onlineStatus");
            _duration=bundle.getString("duration");
            _ip=bundle.getString("ipList");

            _serverName.setText(_sName);
            _serverIp.setText("IP："+_ip);
            setServerStatus();
            initWebView();
        }
    }

    private void initWebView(){
        WebViewUtils.getInstance().initUtils(_frameWebview, _serverLoading, null);
        // The id from the "serverId" extra is what the presenter puts into the detail URL.
        WebViewUtils.getInstance().loadData(mPresenter.getDetailUrl(_serverId));
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.img_edit){
            // 编辑
            mPresenter.goEdit(_serverId,_sName);
        }
    }

    /**
     * Picks the icon, word and colour from _onlineStatus and appends the duration. For example,
     * status 1 with duration "2h" gives "在线2h"; any other status gives "离线2h".
     */
    private void setServerStatus(){
        Drawable drawable;
        if (_onlineStatus == 1) {
            drawable= getResources().getDrawable(R.mipmap.ic_status_online);
            _serverStatus.setText("在线" + _duration);
            _serverStatus.setTextColor(getResources().getColor(R.color.common_txt_color));
        } else {
            drawable=getResources().getDrawable(R.mipmap.ic_status_offline);
            _serverStatus.setText("离线" + _duration);
            _serverStatus.setTextColor(getResources().getColor(R.color.common_color_divider_border));
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to 30 by 30
        // pixels first.
        drawable.setBounds(0, 0, 30, 30);
        _serverStatus.setCompoundDrawables(drawable, null, null, null);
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
