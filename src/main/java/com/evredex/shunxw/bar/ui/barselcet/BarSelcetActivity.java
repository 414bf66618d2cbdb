/*
 * Lets the user pick several groups, technicians or bars, with the mode set by the pageParam extra
 * (1, 2 or 3) and any earlier choice passed in as idList. The search box stores the keyword for
 * the current mode and runs the query again. In bar mode the title bar's right button opens a
 * filter screen, whose result comes back as an EventBus event that updates the filter params and
 * loads bars again. Presenter results arrive on the view callbacks, which switch to the UI thread
 * before changing the list, empty tip or loading dialog. Confirm passes the shown data, the
 * earlier choice and the current choice to the presenter.
 */
package com.evredex.shunxw.bar.ui.barselcet;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libcommon.model.BarListParam;
import com.telvovio.libcommon.model.DataSelectEntity;
import com.telvovio.libcommon.model.EventMessage;
import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.IconCenterSearchView;
import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.bar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

@Route(path = "/bar/select")
public class BarSelcetActivity extends MVPBaseActivity<BarSelcetContract.View, BarSelcetPresenter> implements View.OnClickListener, BarSelcetContract.View {
    private CustomTitleBar _titleBar;
    private TextView _emptyTips;
    private IconCenterSearchView _edit;
    private RecyclerView _recycleList;
    private View _divider;
    private TextView _btnSelect, _btnConfirm;
    private BarSelectAdapter _adapter;
    private int funcType = 1;
    /**
     * Replaced with the map carried by each filter event, and handed back to the filter screen on
     * its next opening.
     */
    private Map<String, List<String>> _selectIdsMap = new HashMap<>();
    private List<DataSelectEntity> _dataList = new ArrayList<>();
    private RelativeLayout _close;
    /**
     * Number of filter values in use, rebuilt from zero on each filter event.
     */
    private int curFilterNum = 0;
    /**
     * Holds the bar query params; the filter event sets five of them and bar-mode searches set the
     * bar name.
     */
    private BarListParam _listParam = new BarListParam();
    private List<String> _oldSelectList;//之前已选择的项
    private String _techName = "", _groupName = "";
    private Boolean isAllSelect = false;

    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            DataSelectEntity entity = (DataSelectEntity) adapter.getItem(position);
            _adapter.doItemSelect(entity.getItemId());
        }
    };

    /**
     * The confirm label shows the selected count, and the all-select style turns on only when
     * every shown row is selected, e.g. 3 selected of 3 rows.
     */
    private BarSelectAdapter.ItemSelectListener itemSelectListener = new BarSelectAdapter.ItemSelectListener() {
        @Override
        public void onItemRefresh(int size) {
            _btnConfirm.setText("确定(" + size + ")");
            if (_adapter.getSelectIds().size() == _adapter.getData().size()) {
                setSelectStyle(true);
            } else {
                setSelectStyle(false);
            }
        }
    };

    private TextWatcher editWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button shows only for text that is not blank after trimming.
            if (!s.toString().trim().equals("")) {
                _close.setVisibility(View.VISIBLE);
            } else {
                _close.setVisibility(View.GONE);
            }
        }
    };

    //输入框事件监听
    private TextView.OnEditorActionListener editActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only acts when a key event is present; a search action delivered with a null event
            // does nothing here.
            if (actionId == EditorInfo.IME_NULL ||
                    actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (null != event) {
                    String text = _edit.getText().toString().trim();

                    // A blank search empties the list and shows the empty tip without querying,
                    // and returns true to consume the action.
                    if (text.equals("")) {
                        resetView();
                        return true;
                    }

                    searchData(text);
                }
            }
            return false;
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 判断是否滚动到底部
                if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                    switch (funcType) {
                        case 1:
                            break;
                    }
                }
            }
        }
    };

    private CustomTitleBar.TitleClickListener titleClickListener = new CustomTitleBar.TitleClickListener() {
        @Override
        public void onLeftClick() {
            finish();
        }

        @Override
        public void onRightButton1Click() {
            // Sends the current params and selection map so the filter screen can show what is
            // already chosen.
            mPresenter.goFilter(BarSelcetActivity.this, _listParam, _selectIdsMap);
        }

        @Override
        public void onRightButton2Click() {

        }
    };

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        // Other event codes are ignored. The data array is read in the fixed order struts, group,
        // maintain, client, city.
        if (event.getCode() != EventBusCode.code_filter_barselect) {
            return;
        }
        Timber.e("接收到EventBus事件 刷新网吧选择列表");
        _selectIdsMap = (Map<String, List<String>>) event.getData2();
        String[] data = (String[]) event.getData();
        // e.g. struts "a,b", city "x" and the rest empty give a count of 3 in the title.
        curFilterNum = 0;
        String struts = data[0];
        caculateNum(struts);
        String group = data[1];
        caculateNum(group);
        String maintain = data[2];
        caculateNum(maintain);
        String client = data[3];
        caculateNum(client);
        String city = data[4];
        caculateNum(city);

        _titleBar.setRightTitle("筛选(" + curFilterNum + ")");

        _listParam.setStruts(struts);
        _listParam.setGroup(group);
        _listParam.setMaintain(maintain);
        _listParam.setClient(client);
        _listParam.setCity(city);
        // Always reloads bars, whatever the current mode is.
        getBarData();
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bar_select;
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
    }

    private void assignViews() {
        _titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleClickListener);
        _emptyTips = (TextView) findViewById(R.id.empty_tips);
        _edit = (IconCenterSearchView) findViewById(R.id.edit);
        _edit.addTextChangedListener(editWatcher);
        _edit.setOnEditorActionListener(editActionListener);
        _close = (RelativeLayout) findViewById(R.id.close);
        _close.setOnClickListener(this);
        _recycleList = (RecyclerView) findViewById(R.id.recycle_list);
        _divider = (View) findViewById(R.id.divider);
        _btnSelect = (TextView) findViewById(R.id.btn_select);
        _btnSelect.setOnClickListener(this);
        _btnConfirm = (TextView) findViewById(R.id.btn_confirm);
        _btnConfirm.setOnClickListener(this);

        initEmptyView(_recycleList);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_select) {
            doAllSelect();
        } else if (id == R.id.btn_confirm) {
            doSubmit();
        } else if (id == R.id.close) {
            // Unlike a blank search from the keyboard, this clears the keyword and queries again,
            // so the full list comes back.
            _edit.setText("");
            searchData("");
        }
    }

    private void doSubmit() {
        List<String> selectIdList = _adapter.getSelectIds();
        // With no rows shown the screen just closes, so an empty list needs no selection.
        if (null == _adapter.getData() || _adapter.getData().size() < 1) {
            finish();
            return;
        }
        if (selectIdList.size() < 1) {
            showMsg("未选中任何数据");
            return;
        }
        showLoading();
        mPresenter.setResultData(BarSelcetActivity.this, _adapter.getData(), _oldSelectList, selectIdList);
    }

    /**
     * All setup runs only when extras exist. getInt gives 0 for a missing pageParam, and 0 matches
     * no mode. changeView and initRecycle must come before queryData because the callbacks use
     * _adapter.
     */
    @Override
    protected void initMvpData() {
        super.initMvpData();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            funcType = bundle.getInt("pageParam");
            _oldSelectList = bundle.getStringArrayList("idList");
            changeView();
            initRecycle();
            showLoading();
            queryData();
        }
    }

    private void changeView() {
        switch (funcType) {
            case 1:
                _titleBar.setMiddleTitle("选择分组");
                _titleBar.setRightTitle("");
                break;
            case 2:
                _titleBar.setMiddleTitle("选择技术员");
                _titleBar.setRightTitle("");
                break;
            case 3:
                _titleBar.setMiddleTitle("选择网吧");
                _titleBar.setRightTitle("筛选(0)");
                break;
        }
    }

    private void initRecycle() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        _recycleList.setLayoutManager(manager);

        // The adapter shares _dataList, so searchData can clear the rows by clearing that list.
        _adapter = new BarSelectAdapter(R.layout.activity_bar_select_item, _dataList, itemSelectListener);
        _adapter.setOnItemClickListener(onItemClickListener);
        if (null != _oldSelectList) {
            // Presets the earlier choice so those rows show as selected once data arrives.
            _adapter.setCurSelectData(_oldSelectList);
        }
        _recycleList.setAdapter(_adapter);
    }

    private void queryData() {
        // Groups use _groupName, technicians use _techName and bars use _listParam, each set by
        // searchData.
        switch (funcType) {
            case 1:
                loadGroup(_groupName);
                break;
            case 2:
                loadPerson(_techName);
                break;
            case 3:
                getBarData();
                break;
        }
    }

    private void getBarData() {
        mPresenter.queryBars(_listParam.getType(), _listParam.getStruts(), _listParam.getGroup(),
                _listParam.getMaintain(), _listParam.getClient(), _listParam.getCity(), _listParam.getBarName());
    }

    private void loadGroup(String groupName) {
        //分组一次查询全部
        mPresenter.querygroup(groupName, "", 9999);
    }

    private void loadPerson(String techName) {
        mPresenter.queryPerson(techName);
    }

    /**
     * Posted to the UI thread, since the presenter may call back from elsewhere. All-select is
     * judged by the returned count matching the earlier selection and every returned id being in it.
     */
    @Override
    public void queryDataSuc(final List<DataSelectEntity> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showEmptyTips(false, "");
                if (null != list && null != _oldSelectList && list.size() == _oldSelectList.size()
                        && isAllInOldSelect(list)) {
                    setSelectStyle(true);
                } else {
                    setSelectStyle(false);
                }
                // The style is chosen before the list is swapped in.
                _adapter.setNewList(list);
            }
        });
    }

    /**
     * Returns true for an empty list, so the caller's size check against the earlier selection is
     * what stops an empty result from counting as all-selected.
     */
    private boolean isAllInOldSelect(List<DataSelectEntity> list) {
        for (DataSelectEntity entity : list) {
            if (!_oldSelectList.contains(entity.getItemId())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void queryBarFail(String barName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showEmptyTips(true, "暂无或未搜索到网吧数据");
            }
        });
    }

    @Override
    public void getGroupFail(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showEmptyTips(true, "暂无或未搜索到分组数据");
            }
        });
    }

    @Override
    public void queryTechFail(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showEmptyTips(true, "暂无或未搜索到技术员数据");
            }
        });
    }

    @Override
    public void setResultSuc() {
        hideLoading();
    }

    /**
     * 全选或反选
     */
    private void doAllSelect() {
        // Uses isAllSelect, which setSelectStyle keeps in step, to decide between selecting and
        // clearing every row.
        if (isAllSelect) {
            _adapter.unSelectAll();
            setSelectStyle(false);
        } else {
            _adapter.selectAll();
            setSelectStyle(true);
        }
    }

    /**
     * 按钮选中或默认样式
     */
    private void setSelectStyle(boolean selectStatus) {
        Drawable drawable;
        Resources res = getResources();
        if (selectStatus) {
            // isAllSelect is set only here, so the button text, its icon and the flag always
            // change together.
            isAllSelect = true;
            drawable = res.getDrawable(R.mipmap.ic_check_c);
            _btnSelect.setText("取消");
        } else {
            isAllSelect = false;
            drawable = res.getDrawable(R.mipmap.ic_check_d);
            _btnSelect.setText("全选");
        }
        drawable.setBounds(0, 0, 50, 50);//第一0是距左边距离，第二0是距上边距离，第三50宽度,第四50高度
        // setCompoundDrawables draws with the bounds already set on the drawable, which is why
        // setBounds has to come first.
        _btnSelect.setCompoundDrawables(drawable, null, null, null);//只放左边
    }

    /**
     * 重置数据、UI等
     */
    private void resetView() {
        // Empties the rows and shows the empty tip for the current mode without sending any query.
        _adapter.setNewList(null);

        switch (funcType) {
            case 1:
                showEmptyTips(true, "暂无或未搜索到分组数据");
                break;
            case 2:
                showEmptyTips(true, "暂无或未搜索到技术员数据");
                break;
            case 3:
                showEmptyTips(true, "暂无或未搜索到网吧数据");
                break;
        }
    }

    /**
     * 搜索处理
     */
    private void searchData(String keyword) {

        // Clears the shared rows and notifies right away so old results are gone while the new
        // query is running.
        _dataList.clear();
        _adapter.notifyDataSetChanged();
        switch (funcType) {
            case 1:
                _groupName = keyword;
                break;
            case 2:
                _techName = keyword;
                break;
            case 3:
                _listParam.setBarName(keyword);
                break;
        }
        queryData();
    }

    private void showLoading() {
        DialogUtils.showLoading(BarSelcetActivity.this, "加载中...");
    }

    private void hideLoading() {
        DialogUtils.hideLoading();
    }

    /**
     * Adds the number of comma-separated values, e.g. "a,b" adds 2 and "a," adds 1 because split
     * drops trailing empty parts; null or empty adds nothing.
     */
    public void caculateNum(String data) {
        if (!TextUtils.isEmpty(data)) {
            curFilterNum += data.split(",").length;
        }
    }

    private void showEmptyTips(boolean isShow, String msg) {
        if (isShow) {
            _recycleList.setVisibility(View.GONE);
            _emptyTips.setVisibility(View.VISIBLE);
            _emptyTips.setText(msg);
        } else {
            _recycleList.setVisibility(View.VISIBLE);
            _emptyTips.setVisibility(View.GONE);
            _emptyTips.setText("");
        }
    }

    @Override
    public void showMsg(final String msg) {
        // Posted to the UI thread, and the loading dialog is hidden so a failure never leaves it
        // spinning.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtils.showShortToast(msg);
            }
        });
    }
}
