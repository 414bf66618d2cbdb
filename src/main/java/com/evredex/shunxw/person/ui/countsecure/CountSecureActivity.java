/*
 * Shows the account security screen: phone, password, gesture lock, QQ and WeChat binding rows,
 * and a list of franchisee entries that can be swiped to delete. initMvpData asks the presenter
 * for the user info, and querySuc caches it in _secureEntity and fills every row. Taps on the QQ
 * or WeChat row go through doSsoBind: a bound account gets a confirm dialog that calls unBind, and
 * an unbound one starts a third-party login whose result is packed into _registerParam and sent to
 * ssoBind. bindSuc and unBindThirdSuc flip the cached flag and the row together. Event-bus
 * messages either patch the phone row or trigger a fresh query.
 */
package com.evredex.shunxw.person.ui.countsecure;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libcommon.model.EventMessage;
import com.telvovio.libcommon.model.ExtInfo;
import com.telvovio.libcommon.model.RegisterPageParam;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.telvovio.libcommon.utils.AppKeyUtils;
import com.telvovio.libcommon.utils.DensityUtil;
import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.GestureUtils;
import com.telvovio.libcommon.utils.TDialogUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.CommonLinearLayoutManager;
import com.telvovio.libcommon.widgets.settingview.LSettingItem;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.telvovio.libtrlogin.LoginUtil;
import com.telvovio.libtrlogin.ShareConfig;
import com.telvovio.libtrlogin.ShareManager;
import com.telvovio.libtrlogin.login.LoginListener;
import com.telvovio.libtrlogin.login.LoginResult;
import com.telvovio.libtrlogin.login.result.QQUser;
import com.telvovio.libtrlogin.login.result.WxUser;
import com.google.gson.Gson;
import com.evredex.shunxw.person.R;
import com.evredex.shunxw.person.entity.SecureEntity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * 账号安全
 */
@Route(path = "/person/countsecure")
public class CountSecureActivity extends MVPBaseActivity<CountSecureContract.View, CountSecurePresenter> implements View.OnClickListener, CountSecureContract.View {

    private CustomTitleBar _titleBar;
    private LSettingItem _mobile;
    private LSettingItem _pwd;
    private LSettingItem _gesture;
    private LSettingItem _wx;
    private LSettingItem _qq;
    private TextView _addAgent;
    private SwipeMenuRecyclerView _agentRecycle;
    private CountSecureAdapter _adapter;
    /**
     * Null until the first non-empty querySuc; doSsoBind ignores taps while it is null. bindSuc
     * and unBindThirdSuc change its flags in place, so the next tap sees the new state without a
     * new query.
     */
    private SecureEntity _secureEntity;
    /**
     * One instance reused for every bind request; setRegisterParam overwrites all of its fields on
     * each login success.
     */
    private RegisterPageParam _registerParam = new RegisterPageParam();
    /**
     * Written by doSsoBind before it shows the unbind dialog, and read back by unBindListener. It
     * uses the same codes as the row listeners, 1 for QQ and 2 for WeChat.
     */
    private int curSsoType = 1;//1默认QQ，2微信

    @Override
    public void onReceiveEvent(EventMessage eventMessage) {
        super.onReceiveEvent(eventMessage);
        // The phone event carries the new number as its data, so only the phone row is updated.
        // The agent and gesture events re-run the whole query, which refreshes the franchisee list
        // and the gesture state.
        if (eventMessage.getCode() == EventBusCode.code_editphone) {
            Timber.e("新手机绑定成功 更换账号安全页面手机");
            _mobile.setRightText((String) eventMessage.getData());
        }

        if (eventMessage.getCode() == EventBusCode.code_agent) {
            Timber.e("绑定或修改加盟商成功  刷新账号安全页面");
            mPresenter.queryUserInfo();
        }

        if (eventMessage.getCode() == EventBusCode.code_gesture_save) {
            Timber.e("手势密码设置成功 刷新账号安全页面");
            mPresenter.queryUserInfo();
        }

    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_count_secure;
    }

    @Override
    protected void initView() {
        super.initView();

        // ShareManager gets the QQ and WeChat ids and the WeChat key from AppKeyUtils before the
        // rows that can call LoginUtil.login are wired up.
        initLoginConfig();
        assignViews();

    }

    private void initLoginConfig() {
        ShareManager.init(ShareConfig.instance().qqId(AppKeyUtils.getQQAppId(this)).weiboId("XXXXX").wxId(AppKeyUtils.getWXAppId(this))
                .weiboRedirectUrl("XXXXXX").wxSecret(AppKeyUtils.getWXAppKey(this)));
    }

    private void assignViews() {
        _titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(title_listener);
        _mobile = (LSettingItem) findViewById(R.id.mobile);
        _mobile.setmOnLSettingItemClick(mobileClick);
        _pwd = (LSettingItem) findViewById(R.id.pwd);
        _pwd.setmOnLSettingItemClick(pwdClick);
        _gesture = (LSettingItem) findViewById(R.id.gesture);
        _gesture.setmOnLSettingItemClick(gesClick);
        _wx = (LSettingItem) findViewById(R.id.wx);
        _wx.setmOnLSettingItemClick(wxClick);
        _qq = (LSettingItem) findViewById(R.id.qq);
        _qq.setmOnLSettingItemClick(qqClick);
        _agentRecycle = (SwipeMenuRecyclerView) findViewById(R.id.recycle_list);
        _addAgent = (TextView) findViewById(R.id.add_agent);
        _addAgent.setOnClickListener(this);

        initRecycle();
    }

    private void initRecycle() {
        CommonLinearLayoutManager manager = new CommonLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        manager.setScrollEnabled(false);
        // The adapter starts with an empty ArrayList that it keeps, and setNewData clears and
        // refills that same list, so it has to be a mutable list.
        _adapter = new CountSecureAdapter(new ArrayList<>());

        // 为RecyclerView设置LayoutManager
        _agentRecycle.setLayoutManager(manager);
        _agentRecycle.setHasFixedSize(true);

        _adapter.seOnItemClickListener(onItemClickListener);

        _agentRecycle.setSwipeMenuCreator(swipeMenuCreator);
        _agentRecycle.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        _agentRecycle.setAdapter(_adapter);
    }

    /**
     * Shared by the row-click and swipe-delete listeners. The swipe listener sets it before
     * calling unBindAgent, and unBindAgentSuc later removes exactly this entry.
     */
    private SecureEntity.IcafeInfo curClickItem;
    private CountSecureAdapter.OnAgentItemClickListener onItemClickListener = new CountSecureAdapter.OnAgentItemClickListener() {
        @Override
        public void onItemClick(SecureEntity.IcafeInfo item) {
            curClickItem = item;
            Bundle bundle = new Bundle();
            // pageParam 2 opens the agent page for an existing franchisee and passes its name.
            // onClick uses 1 for adding a new one.
            bundle.putInt("pageParam", 2);//查看加盟商
            bundle.putString("name", curClickItem.getFranchisee());
            ARouterUtils.goActWithBundle("/person/agent", bundle);
        }
    };

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(CountSecureActivity.this); //删除按钮
            deleteItem.setText("删除"); //按钮标题
            deleteItem.setTextSize(18);
            deleteItem.setTextColor(Color.WHITE); //标题颜色
            deleteItem.setBackground(new ColorDrawable(Color.parseColor("#ff3b2f"))); //背景颜色
            deleteItem.setWidth(DensityUtil.dp2px(65f));
            deleteItem.setHeight(DensityUtil.dp2px(60f));
            // The menu has a single right-side item, so the click listener only needs the adapter
            // position and never checks which item was pressed.
            rightMenu.addMenuItem(deleteItem);// 右侧为删除按钮

        }
    };


    private SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Looks the entry up by adapter position, closes the open menu, shows a loading dialog
            // and unbinds by the entry's enId. The list itself changes only in unBindAgentSuc.
            curClickItem = _adapter.getItem(menuBridge.getAdapterPosition());
            _agentRecycle.smoothCloseMenu();
            DialogUtils.showLoading(CountSecureActivity.this, "解绑中...");
            mPresenter.unBindAgent(curClickItem.getEnId());
        }
    };


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_agent) {
            Bundle bundle = new Bundle();
            bundle.putInt("pageParam", 1);//添加加盟商
            ARouterUtils.goActWithBundle("/person/agent", bundle);
        }

    }

    @Override
    protected void initMvpData() {
        super.initMvpData();


        // Starts the first load; the result comes back through querySuc.
        mPresenter.queryUserInfo();

    }


    @Override
    public void querySuc(SecureEntity entity) {
        // runOnUiThread runs the block on the main thread, so the presenter may call these view
        // methods from any thread. The same wrapping is used by every callback below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null entity or response leaves the current rows and _secureEntity as they are.
                if (entity == null || entity.getSxwRespone() == null) {
                    Timber.e("账号安全返回数据空");
                    return;
                }
                _secureEntity = entity;

                _mobile.setRightText(entity.getSxwRespone().getUserInfo().getUserName());
                // A flag of 1 means set or bound and any other value means not. For example,
                // getWX() == 0 shows the unbound text in the node color, and 1 shows the bound
                // text in the button color.
                _gesture.setRightText(entity.getSxwRespone().getUserInfo().getHandPwd() == 1 ? "已设置" : "未设置");
                _wx.setRightText(entity.getSxwRespone().getSsoInfo().getWX() == 1 ? "已绑定" : "未绑定");
                _wx.setRightTextColor(entity.getSxwRespone().getSsoInfo().getWX() == 1 ? R.color.common_txt_color_btn : R.color.common_txt_color_node);
                _qq.setRightText(entity.getSxwRespone().getSsoInfo().getQQ() == 1 ? "已绑定" : "未绑定");
                _qq.setRightTextColor(entity.getSxwRespone().getSsoInfo().getQQ() == 1 ? R.color.common_txt_color_btn : R.color.common_txt_color_node);
                // Replaces the contents of the adapter's list in place.
                _adapter.setNewData(entity.getSxwRespone().getIcafeInfo());



            }
        });
    }

    private LSettingItem.OnLSettingItemClick mobileClick = v -> mPresenter.goChangePhone();
    private LSettingItem.OnLSettingItemClick pwdClick = v -> mPresenter.goChangePwd();
    private LSettingItem.OnLSettingItemClick gesClick = v -> GestureUtils.goGesActOfMe();
    /**
     * The WeChat row passes 2 and the QQ row passes 1. These are the codes stored in curSsoType
     * and passed to unBind.
     */
    private LSettingItem.OnLSettingItemClick wxClick = v -> doSsoBind(2);
    private LSettingItem.OnLSettingItemClick qqClick = v -> doSsoBind(1);

    /**
     * Chooses between unbinding and binding from the cached flag. For example, a QQ tap with flag
     * 1 opens the unbind dialog, while flag 0 shows the loading dialog and logs in with platform
     * 1. WeChat logs in with platform 3 even though its own code is 2, and loginSuccess maps that
     * 3 back to 2.
     */
    private void doSsoBind(int ssoType) {
        if (_secureEntity == null) {
            return;
        }

        if (ssoType == 1) {
            curSsoType = 1;
            if (_secureEntity.getSxwRespone().getSsoInfo().getQQ() == 1) {
                Timber.e("qq已绑定");
                TDialogUtils.getInstance().showCenterTipsDialog(this, 25, "QQ", unBindListener);
            } else {
                DialogUtils.showLoading(this, "登录中...");
                LoginUtil.login(this, 1, mLoginListener);
            }
        } else {
            curSsoType = 2;
            if (_secureEntity.getSxwRespone().getSsoInfo().getWX() == 1) {
                Timber.e("wx已绑定");
                TDialogUtils.getInstance().showCenterTipsDialog(this, 25, "微信", unBindListener);
            } else {
                DialogUtils.showLoading(this, "登录中...");
                LoginUtil.login(this, 3, mLoginListener);

            }
        }
    }


    /**
     * Only the right button acts. It shows a loading dialog and unbinds the account chosen by
     * curSsoType; the left button and cancel just close the dialog.
     */
    private TDialogUtils.OnTDialogTwoBtnListener unBindListener = new TDialogUtils.OnTDialogTwoBtnListener() {
        @Override
        public void onRightBtnClick() {
            DialogUtils.showLoading(CountSecureActivity.this, "解绑中...");
            if (curSsoType == 1) {
                mPresenter.unBind(1);
            } else {
                mPresenter.unBind(2);
            }
        }

        @Override
        public void onLeftBtnClick() {
        }

        @Override
        public void onDialogCancel() {
        }
    };

    /**
     * The loading dialog shown by doSsoBind stays open through a successful login. It is closed
     * later by bindSuc or showMsg, or here on failure or cancel.
     */
    private LoginListener mLoginListener = new LoginListener() {
        @Override
        public void loginSuccess(LoginResult loginResult) {
            Timber.e("第三方登录回调");
            Gson gson = new Gson();
            // Platform 1 (QQ) sends ssoType 1 with the openId as the code, and platform 3 (WeChat)
            // sends ssoType 2 with the unionid. Any other platform value sends nothing.
            switch (loginResult.getPlatform()) {
                case 1://QQ
                    QQUser qqUser = (QQUser) loginResult.getUserInfo();
                    ExtInfo qqExt = new ExtInfo();
                    qqExt.setNickname(qqUser.getNickname());
                    qqExt.setHeadimgurl(qqUser.getHeadImageUrlLarge());
                    // Appending "" turns the returned sex value into its string form; for example,
                    // 1 becomes "1".
                    qqExt.setSex(qqUser.getSex() + "");
                    // The nickname, large head image URL and sex are serialized with Gson into the
                    // extInfo string of the bind request.
                    String qqExtInfo = gson.toJson(qqExt);
                    setRegisterParam(1, qqExt.getNickname(), qqExtInfo, qqUser.getOpenId());
                    mPresenter.ssoBind(_registerParam);//第三方账号绑定
                    break;
                case 3://微信
                    WxUser wxUser = (WxUser) loginResult.getUserInfo();
                    ExtInfo wxExt = new ExtInfo();
                    wxExt.setNickname(wxUser.getNickname());
                    wxExt.setHeadimgurl(wxUser.getHeadImageUrlLarge());
                    wxExt.setSex(wxUser.getSex() + "");
                    String wxExtInfo = gson.toJson(wxExt);
                    setRegisterParam(2, wxExt.getNickname(), wxExtInfo, wxUser.getUnionid());
                    mPresenter.ssoBind(_registerParam);//第三方账号绑定
                    break;
            }
        }

        @Override
        public void loginFailure(Exception e) {
            DialogUtils.hideLoading();
            ToastUtils.showShortToast("登录失败");
        }

        @Override
        public void loginCancel() {
            DialogUtils.hideLoading();
            ToastUtils.showShortToast("登录取消");
        }
    };

    private void setRegisterParam(int ssoType, String ssoName, String extInfo,
                                  String code) {
        // Every field is overwritten, so nothing from an earlier QQ bind carries over into a later
        // WeChat bind.
        _registerParam.setSsoType(ssoType);
        _registerParam.setSsoName(ssoName);
        _registerParam.setExtInfo(extInfo);
        _registerParam.setCode(code);
    }

    @Override
    public void bindSuc(int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.hideLoading();
                ToastUtils.showShortToast("绑定成功");
                if (type == 1) {
                    _secureEntity.getSxwRespone().getSsoInfo().setQQ(1);
                    _qq.setRightText("已绑定");
                    _qq.setRightTextColor(R.color.common_txt_color_btn);
                } else {
                    _secureEntity.getSxwRespone().getSsoInfo().setWX(1);
                    _wx.setRightText("已绑定");
                    _wx.setRightTextColor(R.color.common_txt_color_btn);
                }
            }
        });

    }

    @Override
    public void unBindAgentSuc() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.hideLoading();
                _adapter.removeItem(curClickItem);
            }
        });


    }

    @Override
    public void unBindThirdSuc(int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.hideLoading();
                ToastUtils.showShortToast("解绑成功");
                if (type == 1) {
                    _secureEntity.getSxwRespone().getSsoInfo().setQQ(0);
                    _qq.setRightText("未绑定");
                    _qq.setRightTextColor(R.color.common_txt_color_node);
                } else {
                    _secureEntity.getSxwRespone().getSsoInfo().setWX(0);
                    _wx.setRightText("未绑定");
                    _wx.setRightTextColor(R.color.common_txt_color_node);
                }
            }
        });


    }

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

    /**
     * Only the left button acts, and it closes the screen.
     */
    private CustomTitleBar.TitleClickListener title_listener = new CustomTitleBar.TitleClickListener() {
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
