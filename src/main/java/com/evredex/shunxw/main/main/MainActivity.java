/*
 * Runs the main screen: a drawer menu beside a frame that hosts the bar list fragment, with the
 * user's name, phone and company in the drawer header. initView binds views, builds the menu from
 * an empty list and registers a receiver for service broadcasts; initMvpData then loads the cached
 * user into Users, fills the header, shows the fragment and, after a delay, starts the desk
 * service and asks the presenter whether an admin has staff. getHasStaffSuc picks the menu list
 * for the user type and rebuilds the menu. EventBus events, service broadcasts and activity
 * results update the header or force a logout, and menu clicks are handed to the presenter.
 */
package com.evredex.shunxw.main.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libcommon.config.Users;
import com.telvovio.libcommon.model.EventMessage;
import com.telvovio.libcommon.model.litepal.UserInfo;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.telvovio.libcommon.utils.GestureUtils;
import com.telvovio.libcommon.utils.TDialogUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.utils.UpdateVersionUtils;
import com.telvovio.libcommon.widgets.CommonLinearLayoutManager;
import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libservice.DeskService;
import com.evredex.shunxw.main.R;
import com.evredex.shunxw.main.config.MainConfig;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import timber.log.Timber;

@Route(path = "/main/main_act")
public class MainActivity extends MVPBaseActivity<MainContract.View, MainPresenter> implements View.OnClickListener, MainContract.View {
    private FrameLayout _mainFrame;
    private DrawerLayout _drawer;
    private LinearLayout _menuLayout;
    private ImageView _btnScan;
    private LinearLayout _personInfo;
    private TextView _realName;
    private TextView _phone;
    private TextView _companyName;
    private RecyclerView _menuRecycle;
    private MenuAdapter _menuAdapter;
    /**
     * Created and registered in initReciver and unregistered in onDestroy, so the two must stay
     * paired.
     */
    private MyReceiver receiver = null;
    private ColorShades _colorShades;
    /**
     * Kept so activity results with result code 2 can be forwarded to the hosted fragment.
     */
    private Fragment barFrag;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * show the hint.
     */
    private long firstTime = 0;
    /**
     * Empty until getHasStaffSuc replaces it, so the menu first built in initView shows no rows.
     */
    private List<String> _menuList = new ArrayList<>();

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        // The && makes getData run only for the drawer code, where the data must be non-null for
        // equals to work.
        if (event.getCode() == EventBusCode.code_opendrawer && event.getData().equals("openDrawer")) {
            Timber.e("收到打开抽屉事件");
            openDrawer();
        }
        if (event.getCode() == EventBusCode.code_editinfo) {
            Timber.e("主页用户信息变更成功");
            _realName.setText(Users.getRealName());
            // User type "6" is the admin type (setCompanyName labels it 管理员), so only admins get
            // the company label refreshed here.
            if (Users.getUserType().equals("6")) {
                mPresenter.setCompanyName(_companyName, Users.getCompanyName());
            }
        }
        if (event.getCode() == EventBusCode.code_editphone) {
            Timber.e("新手机绑定成功 更换账号安全页面手机");
            // The event data for this code is cast to String, so the sender must put the new phone
            // number there.
            _phone.setText((String) event.getData());
        }
    }

    @Override
    public boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
        initMenu();
        initReciver();
    }

    private void assignViews() {
        _mainFrame = (FrameLayout) findViewById(R.id.main_frame);
        _drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        _menuLayout = (LinearLayout) findViewById(R.id.menu_layout);
        _btnScan = (ImageView) findViewById(R.id.btn_scan);
        _btnScan.setOnClickListener(this);
        _personInfo = (LinearLayout) findViewById(R.id.person_info);
        _personInfo.setOnClickListener(this);
        _realName = (TextView) findViewById(R.id.real_name);
        _phone = (TextView) findViewById(R.id.phone);
        _companyName = (TextView) findViewById(R.id.company_name);
        _menuRecycle = (RecyclerView) findViewById(R.id.menu_list);
        _colorShades = new ColorShades();

        // Without this listener the main frame would not slide along with the drawer.
        _drawer.addDrawerListener(drawerListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.person_info) {
            mPresenter.goPersonModify();
        } else if (id == R.id.btn_scan) {
            mPresenter.goScan(this);
        }
    }

    @Override
    protected void initMvpData() {
        super.initMvpData();
        // Copies the stored user into Users before initLeftTop reads those fields; it relies on
        // assignViews having run, because initLeftTop writes to the header views.
        mPresenter.initLoginUserInfo();
        //加载UI
        initLeftTop();
        barFrag = ARouterUtils.getFragment("/bar/barlist");
        // commitAllowingStateLoss commits even after the state has been saved, so the transaction
        // may be lost on restore instead of throwing IllegalStateException.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, barFrag).commitAllowingStateLoss();

        //开启服务
        _handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startService();
                UpdateVersionUtils.checkVersion(false);
                queryGesture();
                // Only admins ask the server; any other type gets its menu at once with hasStaff
                // false, which a staff user ("7") ignores anyway.
                if (Users.getUserType().equals("6")) {
                    Timber.e("获取代理员是否有下级员工");
                    mPresenter.hasUser();
                } else {
                    getHasStaffSuc(false);
                }
            }
        }, 1000);
    }

    private void startService() {
        Timber.e("");
        _handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startService(new Intent(MainActivity.this, DeskService.class));
            }
        }, 1000);
    }

    private void queryGesture() {
        GestureUtils.searchGesStateNoBack();
    }

    private void initLeftTop() {
        _realName.setText(Users.getRealName());
        _phone.setText(Users.getLoginName());
        mPresenter.setCompanyName(_companyName, Users.getCompanyName());
    }

    @Override
    public void getHasStaffSuc(boolean hasStaff) {
        // The UI thread is required because this is also called from network callbacks in the
        // presenter, and the menu views must be touched on the main thread.
        runOnUiThread(() -> {
            // Type "7" gets the staff menu whatever hasStaff is; every other type gets the admin
            // menu, with or without staff entries.
            if (Users.getUserType().equals("7")) {
                //员工
                Timber.e("员工");
                _menuList = MainConfig.getMenuListStaff();
            } else {
                if (hasStaff) {
                    //有员工
                    Timber.e("管理员 有员工");
                    _menuList = MainConfig.getMenuListAdmin(true);
                } else {
                    //无员工
                    Timber.e("管理员 无员工");
                    _menuList = MainConfig.getMenuListAdmin(false);
                }
            }
            initMenu();
        });
    }

    private void initMenu() {
        // Each call builds a new adapter and layout manager over the current _menuList, replacing
        // the previous ones, so the click listener has to be attached again.
        _menuAdapter = new MenuAdapter(R.layout.activity_main_menu_item, _menuList);
        CommonLinearLayoutManager linearLayoutManager = new CommonLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setScrollEnabled(true);
        _menuRecycle.setLayoutManager(linearLayoutManager);
        _menuRecycle.setAdapter(_menuAdapter);
        _menuAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * 动态注册广播Receiver
     */
    private void initReciver() {
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts sent with exactly this action string reach MyReceiver.
        intentFilter.addAction("com.telvovio.libservice.DeskService"); //动态注册需要Action
        registerReceiver(receiver, intentFilter);
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Bundle.getInt gives 0 and getString gives null when the key is absent, so a
                // broadcast without a code matches none of the branches below unless a code equals
                // 0.
                int code = bundle.getInt("code");
                String content = bundle.getString("content");

                if (code == EventBusCode.code_service_changeiden) {
                    ToastUtils.showShortToast("身份变更");
                    // The message is shown first, then the server session is ended, and logOut
                    // clears local data and opens the login screen.
                    showMsg("您的账号身份已变更，需要重新登陆");
                    mPresenter.logOut();
                    logOut();
                }
                if (code == EventBusCode.code_service_stopuse) {
                    ToastUtils.showShortToast("账号停用");
                    TDialogUtils dialogUtils = TDialogUtils.getInstance();
                    // Dialog type 0 with one button; stopCountListener logs out on the button and
                    // on cancel alike.
                    dialogUtils.showCenterTipsDialog(MainActivity.this, 0, "", stopCountListener);
                }
                if (code == EventBusCode.code_service_noauth) {
                    // Re-published on the EventBus so that whichever screen handles missing
                    // authorisation receives the content.
                    EventBusCode.sendEvent(EventBusCode.code_service_noauth, content);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used by both goScan and goTeamWarn, so RESULT_OK is what selects the
        // scan path; result codes 2 and 3 below are checked for any request code.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String code = data.getStringExtra("SCAN_RESULT");
            if (code == null || code.equals("")) {
                ToastUtils.showShortToast("二维码无效");
                return;
            }
            //判断是否是管理员二维码
            if (code.contains("type=2")) {
                // Example: "uuId=42&openSource=app&type=2" splits into "uuId=42", "openSource=app"
                // and "type=2"; dropping the first 5 and 11 characters gives "42" and "app".
                String[] uuIdCode = code.split("&");
                // The length checks keep the substring calls below from throwing
                // StringIndexOutOfBoundsException on short parts.
                if (uuIdCode.length < 2 || uuIdCode[0].length() < 5 || uuIdCode[1].length() < 11) {
                    ToastUtils.showShortToast("二维码无效");
                    return;
                }
                String id = uuIdCode[0].substring(5, uuIdCode[0].length());
                String source = uuIdCode[1].substring(11, uuIdCode[1].length());
                mPresenter.scanQRBind(id, source);
            } else {
                // Any code without "type=2" is sent to the server as a login code, and scanSuc
                // follows on success.
                mPresenter.scanQRCode(code);
            }
        }
        // Result code 2 belongs to the hosted fragment, which did not start the request itself, so
        // it is passed through by hand.
        if (resultCode == 2) {
            if (barFrag != null) {
                barFrag.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Result code 3 is treated as leaving the team, which ends the session the same way as a
        // manual logout.
        if (resultCode == 3) {
            Timber.e("退出团队");
            //退出登录
            mPresenter.logOut();
            logOut();
        }
    }

    @Override
    public void scanSuc(String qrCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Timber.e("扫描并发送给后台成功");
                //跳转确认扫描页面
                Bundle bundle = new Bundle();
                bundle.putString("code", qrCode);
                // The scanned code goes under the "code" extra to the confirm screen.
                ARouterUtils.goActWithBundle("/person/scanconfirm", bundle);
            }
        });
    }

    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Rows are matched by their label text, so these cases must match the strings in the
            // MainConfig lists exactly; an unmatched label does nothing.
            String menuText = (String) adapter.getItem(position);
            Timber.e("点击：" + menuText);
            switch (menuText) {
                case "加入团队":
                    mPresenter.goTeamWarn(MainActivity.this, 1);
                    break;
                case "退出团队":
                    //查看警告
                    mPresenter.goTeamWarn(MainActivity.this, 2);
                    break;
                case "员工管理":
                    mPresenter.goStaffManage();
                    break;
                case "分组管理":
                    mPresenter.goGroupManage();
                    break;
                case "账号安全":
                    mPresenter.goCountSecure();
                    break;
                case "在线咨询":
                    mPresenter.goOnlineContact();
                    break;
                case "关于":
                    mPresenter.goAbout();
                    break;
                case "退出登录":
                    TDialogUtils dialogUtils = TDialogUtils.getInstance();
                    // Dialog type 2 has two buttons; only the right button logs out, while the
                    // left button and cancel leave the user signed in.
                    dialogUtils.showCenterTipsDialog(MainActivity.this, 2, "", logoutListener);
                    break;
            }
        }
    };

    public void logOut() {
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // with one; the 100 ms delay lets a preceding toast or dialog finish first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Deleting every UserInfo row means initLoginUserInfo finds nothing until the next
                // login stores one.
                LitePal.deleteAll(UserInfo.class);
                GestureUtils.saveGesState(3);
                ARouterUtils.goAct("/main/login");
                finish();
            }
        }, 100);
    }

    public void openDrawer() {
        // The check avoids re-running the open animation when the drawer is already open.
        if (!_drawer.isDrawerOpen(GravityCompat.START)) {
            _drawer.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed does it count toward
        // leaving the app.
        if (_drawer.isDrawerOpen(GravityCompat.START)) {
            _drawer.closeDrawer(GravityCompat.START);
        } else {
            goOutSystem();
        }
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

    public void goOutSystem() {
        long currentTime = System.currentTimeMillis();
        // Example: with firstTime 0, a press at 10000 ms shows the hint and stores 10000; a press
        // at 11500 ms gives 1500, not over 2000, so the home screen is opened.
        if (currentTime - firstTime > 2000) {
            ToastUtils.showShortToast("再按一次退出程序");
            firstTime = currentTime;
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // Opening the home screen sends the app to the background and does not finish this
            // activity.
            startActivity(intent);
        }
    }

    private TDialogUtils.OnTDialogTwoBtnListener logoutListener = new TDialogUtils.OnTDialogTwoBtnListener() {
        @Override
        public void onRightBtnClick() {
            mPresenter.logOut();
            logOut();
        }

        @Override
        public void onDialogCancel() {
        }

        @Override
        public void onLeftBtnClick() {
        }
    };

    /**
     * 接收到通知强制下线
     */
    private TDialogUtils.OnTDialogOneBtnListener stopCountListener = new TDialogUtils.OnTDialogOneBtnListener() {
        @Override
        public void onMiddleBtnClick() {
            mPresenter.logOut();
            logOut();
        }

        @Override
        public void onDialogCancel() {
            mPresenter.logOut();
            logOut();
        }
    };

    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {

        @Override
        public void onDrawerSlide(View drawer, float slideOffset) {
            int width = drawer.getWidth();
            // The content moves by the drawer's visible width; for example, width 600 at offset
            // 0.5 shifts the frame by 300 px.
            _mainFrame.setTranslationX(width * slideOffset);
            // Left padding shrinks from 38.2% of the width to 0 as the drawer opens; at width 600
            // and offset 0.5 it is (int) 114.6 = 114 px.
            _menuLayout.setPadding((int) (width * 0.382 * (1 - slideOffset)), 0, 0, 0);
            _colorShades.setFromColor("#001AA7F2").setToColor(Color.WHITE).setShade(slideOffset);
        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerClosed(View drawerView) {

        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        UpdateVersionUtils.onDestroy();
    }
}
