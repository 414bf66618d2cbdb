/*
 * Shows a filter screen with five sections (online status, group, address, maintainer and client)
 * and sends the chosen ids back to the page that opened it. initMvpData reads the preselected ids
 * and the result code from the intent extras. It builds the status grid locally, then asks the
 * presenter for the other terms. getFilterSuc fills the group, maintainer and client grids on the
 * UI thread and passes the address entries to the presenter, whose grouped result comes back
 * through doAddrSuc. A section is hidden when its list is empty, and the maintainer section also
 * depends on the user type. On submit, each adapter's selected ids are joined into comma strings
 * and sent with the address selection map through EventBusCode, and the screen closes.
 */
package com.evredex.shunxw.bar.ui.barfilter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libcommon.config.Users;
import com.telvovio.libcommon.utils.DensityUtil;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.CommonGridLayoutManager;
import com.telvovio.libcommon.widgets.CommonLinearLayoutManager;
import com.telvovio.libcommon.widgets.GridItemDecoration;
import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.bar.R;
import com.evredex.shunxw.bar.entity.FilterAddrInfo;
import com.evredex.shunxw.bar.entity.FilterAddrNode;
import com.evredex.shunxw.bar.entity.FilterEntity;
import com.evredex.shunxw.bar.entity.FilterInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Opened through ARouter by this path; the caller supplies the extras that initMvpData reads.
 */
@Route(path = "/bar/barfilter")
public class BarfilterActivity extends MVPBaseActivity<BarfilterContract.View, BarfilterPresenter> implements View.OnClickListener, BarfilterContract.View {

    /***控件***/
    private CustomTitleBar _titleBar;//标题栏
    private RelativeLayout _progressLayout;
    private TextView _submit;//确定按钮
    private TextView _txtGroup;
    private TextView _txtAddr;
    private TextView _txtPerson;
    private TextView _txtClient;
    private RecyclerView _recycleStatus;
    private RecyclerView _recycleGroup;
    private RecyclerView _recycleAddr;
    private RecyclerView _recyclePerson;
    private RecyclerView _recycleClient;
    /*** Adapter***/
    private BarFilterAdapter _statusAdapter; //状态Adapter
    private BarFilterAdapter _groupAdapter;//分组Adapter
    private BarFillterAddrAdapter _addrAdapter;//地址Adapter
    private BarFilterAdapter _personAdapter;//维护人Adapter
    private BarFilterAdapter _clientAdapter;//客户机Adapter

    /**
     * One decoration object is shared by the status, group, maintainer and client grids. It is
     * created in initStatus, so initStatus must run before initGroup, initPerson and initClient
     * add it.
     */
    private GridItemDecoration itemDecoration;
    /***  参数  ***/
    private int fromSource = EventBusCode.code_filter_barlist;//页面值，用于筛选完成后的数据回调
    /**
     * These parameter strings hold comma-separated ids from the intent. getListFromStr splits each
     * one into its adapter's preselection, and null or empty means nothing is preselected.
     */
    private String statusParam = "";//传入的状态
    private String groupParam = "";//传入的分组
    private String maintainParam = "";//传入的维护人
    private String clientParam = "";//传入的客户机
    private String cityParam = "";//传入的地址

    /**
     * Address selections as string keys with id lists. The map is seeded from the "map" extra and
     * handed to the address adapter in doAddrSuc. On submit it is replaced by the adapter's own
     * map.
     */
    private Map<String, List<String>> _selectIdsMap = new HashMap<>();

    /***  数据  ***/
    private List<FilterInfo> _groupList = new ArrayList<>();     //分组数据
    /**
     * Grouped address nodes from the presenter, kept so the reset action can rebuild the address
     * adapter from them.
     */
    private List<FilterAddrNode> _addrList = new ArrayList<>();//地址数据
    private List<FilterInfo> _personList = new ArrayList<>();   //维护人数据
    private List<FilterInfo> _clientList = new ArrayList<>();   //客户机数据


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bar_filter;
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
    }

    private void assignViews() {
        _titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleClickListener);
        _progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        _submit = (TextView) findViewById(R.id.submit);
        _submit.setText("确定");
        _submit.setOnClickListener(this);
        _txtGroup = (TextView) findViewById(R.id.txt_group);
        _txtAddr = (TextView) findViewById(R.id.txt_addr);
        _txtPerson = (TextView) findViewById(R.id.txt_person);
        _txtClient = (TextView) findViewById(R.id.txt_client);
        _recycleStatus = (RecyclerView) findViewById(R.id.recycle_status);
        _recycleGroup = (RecyclerView) findViewById(R.id.recycle_group);
        _recycleAddr = (RecyclerView) findViewById(R.id.recycle_addr);
        _recyclePerson = (RecyclerView) findViewById(R.id.recycle_person);
        _recycleClient = (RecyclerView) findViewById(R.id.recycle_client);
        // Passing false shows the maintainer section only for user type "6". Every other type has
        // it hidden from the start.
        hideMaintain(false);
        // The progress overlay stays up until the filter terms or the grouped addresses arrive, or
        // the request fails.
        showLoading();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            doSubmit();
        }
    }

    /*** 执行筛选 ***/
    private void doSubmit() {
        //发出筛选回调数据，在相关列表页面进行数据获取重新查询
        showLoading();
        // Selected ids are read on the UI thread, and the event is sent off it. Loading stays
        // visible until finish.

            String status = mPresenter.getIdsFromList(_statusAdapter == null ? null : _statusAdapter.getSelectIds());
            // An adapter is still null when its section was hidden or the terms never loaded.
            // getIdsFromList turns null into "", so that slot of the event is empty. Example: a
            // group selection ["3","8"] becomes "3,8".
            String group = mPresenter.getIdsFromList(_groupAdapter == null ? null : _groupAdapter.getSelectIds());
            String client=mPresenter.getIdsFromList(_clientAdapter == null ? null : _clientAdapter.getSelectIds());
            String orgCode = mPresenter.getIdsFromList(_addrAdapter == null ? null : _addrAdapter.getSelectIds());
            // Address ids are sent two ways: joined into orgCode, and as the full selection map.
            // The map is a new empty one if the address list never loaded.
            _selectIdsMap = _addrAdapter == null ? new HashMap<String, List<String>>() : _addrAdapter.getSelectIdsMap();

            String maintain = "";
            // For user type "7" the maintainer slot stays empty even if a maintainer adapter
            // exists.
            if (!Users.getUserType().equals("7")) {//如果不是工程师
                maintain = mPresenter.getIdsFromList(_personAdapter == null ? null : _personAdapter.getSelectIds());
            }
            final String maintainIds = maintain;
        new Thread(() -> {
            // Listeners read the array by position: status, group, maintainer, client, then
            // address code.
            EventBusCode.sendEvent(fromSource, new String[]{status, group, maintainIds,client, orgCode}, _selectIdsMap);
            finish();
        }).start();

    }

    /**
     * 标题栏按钮点击事件
     */
    private CustomTitleBar.TitleClickListener titleClickListener = new CustomTitleBar.TitleClickListener() {
        @Override
        public void onLeftClick() {
            finish();
        }

        @Override
        public void onRightButton1Click() {
            // Clears the selection in each adapter that exists. The maintainer grid is reset only
            // for user type "6", the only type for which hideMaintain can show it.
            if (_statusAdapter != null) {
                _statusAdapter.unSelectAll();
            }
            if (_groupAdapter != null) {
                _groupAdapter.unSelectAll();
            }
            if (_clientAdapter != null) {
                _clientAdapter.unSelectAll();
            }
            if (Users.getUserType().equals("6") && _personAdapter != null) {//运维，支持维护人重置
                _personAdapter.unSelectAll();
            }
            //地址栏特殊重置
            if (_addrAdapter != null && _addrList.size() > 0) {
                // The address adapter is not cleared in place; a new adapter over the same nodes
                // is built without setSelectIdsMap, so it starts with nothing selected. This is
                // skipped when no address nodes were loaded.
                _addrAdapter=null;
                _addrAdapter = new BarFillterAddrAdapter(R.layout.activity_bar_filter_head, _addrList);
                _recycleAddr.setAdapter(_addrAdapter);
            }
            ToastUtils.showShortToast("重置成功");
        }

        @Override
        public void onRightButton2Click() {

        }
    };

    /**
     * 获取服务端参数初始化参数
     */
    @Override
    protected void initMvpData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // An extras bundle replaces the map outright and overrides fromSource and every
            // preselection string. Without extras, the field defaults stay.
            _selectIdsMap.clear();
            _selectIdsMap = (Map<String, List<String>>) bundle.getSerializable("map");
            fromSource = bundle.getInt("pageParam");
            statusParam = bundle.getString("struts");
            groupParam = bundle.getString("group");
            maintainParam = bundle.getString("maintain");
            clientParam = bundle.getString("client");
            cityParam = bundle.getString("city");
        }
        // Status is built before the network call because it needs no server data, and it creates
        // the shared itemDecoration that the later grids add.
        initStatus();
        mPresenter.getFilterTerm();
    }

    @Override
    public void getFilterSuc(FilterEntity entity) {


        // All view changes are posted with runOnUiThread, so the thread the presenter calls from
        // does not matter.
        runOnUiThread(() -> {
            hideLoading();
            // A missing response hides every server-backed section, leaving only the local status
            // grid.
            if (entity.getSxwRespone() == null) {
                Timber.e("筛选页面数据为空");
                hideMaintain(true);
                hideGroup(true);
                hideClient(true);
                hideAddr(true);
                return;
            }

            //初始化分组
            initGroup(entity.getSxwRespone().getGroup());
            //初始化地址
            initAddr(entity.getSxwRespone().getCity());
            //维护人
            if (!Users.getUserType().equals("7")) {//如果不是工程师
                // Only users other than type "7" get a maintainer grid built. Inside initPerson,
                // hideMaintain still hides it for every type except "6".
                initPerson(entity.getSxwRespone().getMaintain());
            }
           //初始化客户机
            initClient(entity.getSxwRespone().getClient());


        });
    }

    @Override
    public void getFilterFail(String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Failure only removes the overlay. Sections are left as they are and their
                // adapters stay null, so submit sends empty strings for them.
                hideLoading();

            }
        });
    }

    private void initStatus() {
        itemDecoration = new GridItemDecoration(DensityUtil.dp2px(10.0f), DensityUtil.dp2px(15.0f), 4);

        //在线状态
        CommonGridLayoutManager linearLayout = new CommonGridLayoutManager(this, 4);

        _recycleStatus.setLayoutManager(linearLayout);
        _recycleStatus.setHasFixedSize(true);
        _recycleStatus.setNestedScrollingEnabled(false);//禁止滑动
        linearLayout.setScrollEnabled(false);//禁止滑动
        _recycleStatus.addItemDecoration(itemDecoration);

        // Status options come from the presenter's local list with values "1" and "0". They are
        // preselected from the "struts" extra.
        _statusAdapter = new BarFilterAdapter(R.layout.activity_bar_filter_item, mPresenter.getStatusList());
        //设置选中
        _statusAdapter.setCurSelectIds(mPresenter.getListFromStr(statusParam));

        _recycleStatus.setAdapter(_statusAdapter);
        _statusAdapter.setOnItemClickListener(statusItemClickListener);
    }

    private void initGroup(List<FilterInfo> list) {
        //分组
        if (list == null || list.size() < 1) {
            // A null or empty list hides the section and leaves _groupAdapter null; doSubmit and
            // the reset action both check for null.
            Timber.e("分组条件空");
            hideGroup(true);
            return;
        }
        hideGroup(false);
        _groupList = list;

        CommonGridLayoutManager linearLayout = new CommonGridLayoutManager(this, 4);

        _recycleGroup.setLayoutManager(linearLayout);
        _recycleGroup.setHasFixedSize(true);
        _recycleGroup.setNestedScrollingEnabled(false);//禁止滑动
        linearLayout.setScrollEnabled(false);//禁止滑动
        _recycleGroup.addItemDecoration(itemDecoration);

        _groupAdapter = new BarFilterAdapter(R.layout.activity_bar_filter_item, _groupList);
        //设置选中
        _groupAdapter.setCurSelectIds(mPresenter.getListFromStr(groupParam));
        _recycleGroup.setAdapter(_groupAdapter);
        _groupAdapter.setOnItemClickListener(groupItemClickListener);

    }

    private void initAddr(List<FilterAddrInfo> list) {
        if (list == null || list.size() < 1) {
            Timber.e("地址条件空");
            hideAddr(true);
            return;
        }
        hideAddr(false);
        // Grouping runs on a background thread in the presenter, and the address list is built
        // later in doAddrSuc.
        mPresenter.doAddrDataToGroup(list);

    }

    @Override
    public void doAddrSuc(List<FilterAddrNode> list) {
        // Called from the presenter's worker thread, so every step here, including hideLoading, is
        // posted to the UI thread.
        runOnUiThread(() -> {
            _addrList = list;
            CommonLinearLayoutManager linearLayout = new CommonLinearLayoutManager(BarfilterActivity.this, CommonLinearLayoutManager.VERTICAL, false);

            _recycleAddr.setLayoutManager(linearLayout);
            _recycleAddr.setHasFixedSize(true);
            _recycleAddr.setNestedScrollingEnabled(false);//禁止滑动
            linearLayout.setScrollEnabled(false);//禁止滑动

            // Addresses use a vertical list of head items rather than a four-column grid. The map
            // passed in next restores earlier selections.
            _addrAdapter = new BarFillterAddrAdapter(R.layout.activity_bar_filter_head, _addrList);

            _addrAdapter.setSelectIdsMap(_selectIdsMap);

            _recycleAddr.setAdapter(_addrAdapter);
            hideLoading();
        });
    }

    private void initPerson(List<FilterInfo> list) {
        //维护人
        if (list == null || list.size() < 1) {
            Timber.e("维护人条件空");
            hideMaintain(true);
            return;
        }
        hideMaintain(false);
        _personList = list;
        CommonGridLayoutManager linearLayout = new CommonGridLayoutManager(this, 4);

        _recyclePerson.setLayoutManager(linearLayout);
        _recyclePerson.setHasFixedSize(true);
        _recyclePerson.setNestedScrollingEnabled(false);//禁止滑动
        linearLayout.setScrollEnabled(false);//禁止滑动
        _recyclePerson.addItemDecoration(itemDecoration);

        _personAdapter = new BarFilterAdapter(R.layout.activity_bar_filter_item, _personList);
        //设置选中
        _personAdapter.setCurSelectIds(mPresenter.getListFromStr(maintainParam));
        _recyclePerson.setAdapter(_personAdapter);
        _personAdapter.setOnItemClickListener(personItemClickListener);
    }

    private void initClient(List<FilterInfo> list) {
        //客户机
        if (list == null || list.size() < 1) {
            Timber.e("客户机条件空");
            hideClient(true);
            return;
        }
        hideClient(false);
        _clientList = list;
        CommonGridLayoutManager linearLayout = new CommonGridLayoutManager(this, 4);
        linearLayout.setScrollEnabled(false);//禁止滑动
        _recycleClient.setHasFixedSize(true);
        _recycleClient.setNestedScrollingEnabled(false);//禁止滑动
        _recycleClient.addItemDecoration(itemDecoration);
        _recycleClient.setLayoutManager(linearLayout);

        _clientAdapter = new BarFilterAdapter(R.layout.activity_bar_filter_item, _clientList);
        //设置选中
        _clientAdapter.setCurSelectIds(mPresenter.getListFromStr(clientParam));
        _recycleClient.setAdapter(_clientAdapter);
        _clientAdapter.setOnItemClickListener(clientItemClickListener);
    }

    /**
     * ================================================================/
     * 适配器点击监听事件
     * =================================================================
     */

    private BaseQuickAdapter.OnItemClickListener statusItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            FilterInfo info = (FilterInfo) adapter.getItem(position);
            // Selection is recorded by the item's value rather than its position, and getSelectIds
            // later returns those values for submit.
            _statusAdapter.doItemSelect(info.getValue());
        }
    };

    private BaseQuickAdapter.OnItemClickListener groupItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Reads the item from _groupAdapter rather than the adapter argument. Both are the
            // same object once initGroup attaches this listener.
            FilterInfo info = (FilterInfo) _groupAdapter.getItem(position);
            _groupAdapter.doItemSelect(info.getValue());
        }
    };

    private BaseQuickAdapter.OnItemClickListener personItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            FilterInfo info = (FilterInfo) adapter.getItem(position);
            _personAdapter.doItemSelect(info.getValue());
        }
    };

    private BaseQuickAdapter.OnItemClickListener clientItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            FilterInfo info = (FilterInfo) adapter.getItem(position);
            _clientAdapter.doItemSelect(info.getValue());
        }
    };


    private void showLoading() {
        _progressLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        _progressLayout.setVisibility(View.GONE);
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

    /**
     * 运维人员才显示维护人筛选条件
     */
    private void hideMaintain(boolean flag) {
        // The flag matters only for user type "6". For every other type the section is hidden
        // whatever is passed.
        if (!Users.getUserType().equals("6")) {
            _txtPerson.setVisibility(View.GONE);
            _recyclePerson.setVisibility(View.GONE);
        } else {//运维人员
            if (flag) {
                _txtPerson.setVisibility(View.GONE);
                _recyclePerson.setVisibility(View.GONE);
            } else {
                _txtPerson.setVisibility(View.VISIBLE);
                _recyclePerson.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * true hides both the label and its list, and false shows both. hideClient and hideAddr work
     * the same way for their sections.
     */
    private void hideGroup(boolean flag) {
        if (flag) {
            _txtGroup.setVisibility(View.GONE);
            _recycleGroup.setVisibility(View.GONE);
        } else {
            _txtGroup.setVisibility(View.VISIBLE);
            _recycleGroup.setVisibility(View.VISIBLE);
        }
    }

    private void hideClient(boolean flag) {
        if (flag) {
            _txtClient.setVisibility(View.GONE);
            _recycleClient.setVisibility(View.GONE);
        } else {
            _txtClient.setVisibility(View.VISIBLE);
            _recycleClient.setVisibility(View.VISIBLE);
        }
    }

    private void hideAddr(boolean flag) {
        if (flag) {
            _txtAddr.setVisibility(View.GONE);
            _recycleAddr.setVisibility(View.GONE);
        } else {
            _txtAddr.setVisibility(View.VISIBLE);
            _recycleAddr.setVisibility(View.VISIBLE);
        }
    }
}
