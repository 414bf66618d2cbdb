/*
 * Shows one bar's screens as four tabs, each backed by a fragment fetched by route path and given
 * this activity's intent extras. initView binds the tab layout, then initData reads the optional
 * isGoDetail flag and calls initTabLayout, which fills the fragment list and the tab entries
 * before handing both to the layout together with the frame that hosts them. The titles, the two
 * icon arrays and the fragment list are matched by index, so tab 0 is the server list and tab 3
 * the detail route. Reordering one of them without the others mismatches labels, icons and
 * fragments.
 */
package com.evredex.shunxw.bar.ui.barinfomain;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.evredex.shunxw.bar.R;
import com.evredex.shunxw.bar.entity.TabEntity;

import java.util.ArrayList;

/**
 * Description: 网吧详情
 */
@Route(path = "/bar/infomain")
public class BarInfoMainActivity extends MVPBaseActivity<BarInfoMainContract.View, BarInfoMainPresenter>
        implements BarInfoMainContract.View {
    private CommonTabLayout _tabLayout;
    /**
     * Read from the intent extras in initData; when true the detail tab (index 3) opens first
     * instead of tab 0.
     */
    private boolean isGoDetail = false;
    private String[] _titles = {"服务器", "客户机", "路由器", "详情"};
    private int[] _iconUnselectIds = {
            R.mipmap.bar_tab_server_d,
            R.mipmap.bar_tab_client_d,
            R.mipmap.bar_tab_router_d,
            R.mipmap.bar_tab_detail_d};
    private int[] _iconSelectIds = {
            R.mipmap.bar_tab_server_c,
            R.mipmap.bar_tab_client_c,
            R.mipmap.bar_tab_router_c,
            R.mipmap.bar_tab_detail_c};

    /**
     * Both lists are filled only by appending, so initTabLayout relies on running once per
     * instance; a second call would add a second set of tabs and fragments.
     */
    private ArrayList<CustomTabEntity> _tabEntities = new ArrayList<>();
    private ArrayList<Fragment> _fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_barinfo_main;
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
    }

    private void assignViews() {
        _tabLayout = findViewById(R.id.tab_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        // With no extras the flag keeps its default false, and Bundle.getBoolean also yields false
        // when the key is absent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isGoDetail = extras.getBoolean("isGoDetail");
        }

        initTabLayout();
    }

    /**
     * 初始化TabLayout
     */
    private void initTabLayout() {
        getFragLists();
        getTabList();
        // Needs _tabLayout already bound by assignViews and both lists already built, since
        // setTabData receives them as they are at this point.
        _tabLayout.setTabData(_tabEntities, BarInfoMainActivity.this, R.id.bar_info_frame, _fragments);
        if (isGoDetail) {
            //网吧详情进入
            _tabLayout.setCurrentTab(3);
        } else {
            _tabLayout.setCurrentTab(0);
        }
    }

    //添加Fragment
    private void getFragLists() {
        Fragment serverFrag = ARouterUtils.getFragmentWithBundle("/server/serverlist", getIntent().getExtras());
        _fragments.add(serverFrag);

        Fragment clientFrag = ARouterUtils.getFragmentWithBundle("/client/clientlist", getIntent().getExtras());
        _fragments.add(clientFrag);

        Fragment routerFrag = ARouterUtils.getFragmentWithBundle("/client/routerlist", getIntent().getExtras());
        _fragments.add(routerFrag);

        Fragment detailFrag = ARouterUtils.getFragmentWithBundle("/bar/bardetail", getIntent().getExtras());
        _fragments.add(detailFrag);
    }

    //添加Tab数据
    private void getTabList() {
        // Builds one entry per title, so both icon arrays must be at least as long as _titles.
        for (int i = 0; i < _titles.length; i++) {
            _tabEntities.add(new TabEntity(_titles[i], _iconSelectIds[i], _iconUnselectIds[i]));
        }
    }

    @Override
    public void showMsg(String msg) {
    }
}
