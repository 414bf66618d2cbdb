/*
 * Drives a search screen that runs in one of three modes set by the launching intent's pageParam:
 * 1 searches bars by keyword, 2 searches map POIs within a city by page number, and 3 searches
 * groups with a lastId cursor. The search box offers a dropdown of saved history from the
 * presenter. Submitting a key or picking a history entry goes through searchDataAfterTxtChange,
 * which resets paging and requests the first page. Results arrive on presenter callbacks or the
 * POI listener, are posted to the UI thread, hide the progress layout and either fill the list or
 * show the empty tip. In modes 2 and 3, reaching the list end fetches the next page, and the
 * progress layout's visibility acts as the in-flight guard. Choosing an item saves it to history,
 * then either opens a detail page or returns the POI to the caller with result code 2.
 */
package com.evredex.shunxw.bar.ui.barsearch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.model.GroupInfo;
import com.telvovio.libcommon.model.litepal.BarInfo;
import com.telvovio.libcommon.utils.BaiduPoiUtils;
import com.telvovio.libcommon.utils.DensityUtil;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.evredex.shunxw.bar.R;
import com.evredex.shunxw.bar.entity.GroupEntity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Registered with ARouter under this path so other modules can open the screen by route rather
 * than by class.
 */
@Route(path = "/bar/barsearch")
public class BarsearchActivity extends MVPBaseActivity<BarsearchContract.View, BarsearchPresenter> implements View.OnClickListener, BarsearchContract.View {

    private AutoCompleteTextView _tvAutoComplete;
    private ImageView _del;
    private TextView _tvCalcel;
    private RecyclerView _searchRecycle;
    /**
     * Search mode from the intent's pageParam: 1 is bar keyword, 2 is address POI and 3 is group.
     * Every switch in the class branches on it. The default of 1 matters little, since changeView
     * only runs when the intent carries extras.
     */
    private int funcType = 1;
    /**
     * Read from the intent only in mode 2, and passed to every POI search request.
     */
    private String _city = "";
    private int _poiTotalNums = 0;
    private TextView _emptyTips;
    private RelativeLayout _progressLayout;

    //关键字搜索网吧适配器
    private BarSearchAdapter _adapter;
    //地址搜索适配器
    private AddrSearchAdapter _addrAdapter;
    //输入框里的下拉列表适配器
    private AutoCompleteAdapter _autoAdapter;

    private List<BarInfo> _barist = new ArrayList<>();//关键字搜索网吧列表集合
    private List<PoiInfo> _addrList = new ArrayList<>();//地址搜索集合

    private String _curKey = "";//当前搜索值
    /**
     * Paging state for mode 2. searchDataAfterTxtChange resets _pageNum to 1, each successful POI
     * result overwrites totalPage, and doAddrNextPage advances only while _pageNum is below
     * totalPage.
     */
    private int _pageNum = 1;//当前搜索第几页
    private int totalPage = 1;//总页数

    //分组搜索
    private GroupSearchAdapter _groupAdapter;
    private List<GroupInfo> _groupList = new ArrayList<>();//组的集合

    /**
     * Cursor paging for mode 3. Each next-page request sends the lastId from the previous
     * response, and a _hasNext of 0 stops further requests. A new search resets _lastId to empty,
     * so the first request goes out with an empty cursor.
     */
    private String _lastId = "";
    private int _hasNext = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bar_search;
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
    }

    private void assignViews() {
        _tvAutoComplete = (AutoCompleteTextView) findViewById(R.id.tv_auto_complete);
        _del = (ImageView) findViewById(R.id.del);
        _del.setOnClickListener(this);
        _tvCalcel = (TextView) findViewById(R.id.tv_calcel);
        _tvCalcel.setOnClickListener(this);
        _progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        _searchRecycle = (RecyclerView) findViewById(R.id.recycle_list);
        _emptyTips = (TextView) findViewById(R.id.empty_tips);
    }

    /**
     * Cancel returns to the caller without a result. The delete icon clears the box, and the text
     * watcher then hides the icon again. resetView empties the current mode's list.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_calcel) {
            goFrontPage(false, null);
        } else if (id == R.id.del) {
            _tvAutoComplete.setText("");
            resetView();
        }
    }

    /**
     * Reads the mode and, for mode 2, the city from the intent extras. changeView builds the
     * history dropdown and the result adapter, and it runs only when extras exist.
     */
    @Override
    protected void initMvpData() {
        super.initData();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            funcType = bundle.getInt("pageParam");
            _city = (funcType == 2) ? bundle.getString("city") : "";
            _poiTotalNums = (funcType == 2) ? bundle.getInt("poiTotalNums") : 0;
            changeView();
        }
    }

    /**
     * Sets up the history dropdown and the one result adapter that matches funcType. Each adapter
     * wraps the list field that later result callbacks fill. Only modes 2 and 3 attach the scroll
     * listener for paging, and only mode 2 registers for POI results.
     */
    private void changeView() {
        initAutoComplete();
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        _searchRecycle.setLayoutManager(mLayoutManager);
        switch (funcType) {
            case 1:
                showEmptyView(getResources().getString(R.string.bar_tips));
                _adapter = new BarSearchAdapter(this, "", R.layout.autotext_list_item, _barist);
                _searchRecycle.setAdapter(_adapter);
                _adapter.setOnItemClickListener(onItemClickListener);
                break;
            case 2:
                showEmptyView(getResources().getString(R.string.common_tips));
                _addrAdapter = new AddrSearchAdapter(this, "", R.layout.activity_bar_addr_item, _addrList);
                _searchRecycle.setAdapter(_addrAdapter);
                _searchRecycle.addOnScrollListener(scrollListener);
                _addrAdapter.setOnItemClickListener(onItemClickListener);
                // Registering on the shared BaiduPoiUtils instance is what routes POI search
                // results back into onPoiResultListener.
                BaiduPoiUtils.getInstance().setOnPoiResultListener(onPoiResultListener);//设置Poi结果监听器

                break;
            case 3://搜索分组
                showEmptyView(getResources().getString(R.string.common_tips));
                _groupAdapter = new GroupSearchAdapter(this, "", R.layout.autotext_list_item, _groupList);
                _searchRecycle.setAdapter(_groupAdapter);
                _searchRecycle.addOnScrollListener(scrollListener);
                _groupAdapter.setOnItemClickListener(onItemClickListener);

                break;
        }
    }

    /**
     * 地址搜索结果监听器
     */
    private BaiduPoiUtils.OnPoiResultListener onPoiResultListener = new BaiduPoiUtils.OnPoiResultListener() {
        // A statue of 1 means success: totalPage is taken from the result and the POIs are
        // appended. Any other value shows msg as the empty tip. The work runs through
        // runOnUiThread so that all view changes happen on the main thread.
        @Override
        public void OnPoiResult(final int statue, final PoiResult result, final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    _tvAutoComplete.dismissDropDown();
                    switch (statue) {
                        case 1:
                            totalPage = result.getTotalPageNum();
                            // addData appends, so pages build up in one list. The first page
                            // starts empty because searchDataAfterTxtChange clears the adapter
                            // beforehand.
                            _addrAdapter.addData(result.getAllPoi());
                            hideEmptyView();
                            break;
                        default:
                            showEmptyView(msg);
                            break;
                    }
                }
            });

        }
    };

    /**
     * 列表滚动到底部时加载下一页
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Requests the next page once scrolling stops and the list cannot scroll further downward
        // (direction 1), meaning the last item is in view.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                    switch (funcType) {
                        case 2:
                            doAddrNextPage();
                            break;
                        case 3:
                            doGroupNextPage();
                            break;
                    }
                }
            }
        }
    };

    /**
     * 适配器Item点击事件监听器
     * 1：关键字网吧搜索  2：地址搜索  3：分组搜索
     */
    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        // Each item click first saves the chosen name to the current mode's history. Modes 1 and 3
        // then open a detail page through the presenter and finish. Mode 2 hands the POI back to
        // the caller through goFrontPage.
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            switch (funcType) {
                case 1:
                    BarInfo barInfo = (BarInfo) _adapter.getItem(position);
                    mPresenter.saveHistroyAutoData(funcType, barInfo.getBarName());//保存历史列表Item
                    mPresenter.goBarDatail(barInfo);
                    finish();
                    break;
                case 2:
                    PoiInfo poiInfo = (PoiInfo) adapter.getItem(position);
                    mPresenter.saveHistroyAutoData(funcType, poiInfo.getName());//保存历史列表Item
                    goFrontPage(true, poiInfo);
                    break;
                case 3:
                    GroupInfo groupInfo = (GroupInfo) _groupAdapter.getItem(position);
                    mPresenter.saveHistroyAutoData(funcType, groupInfo.getGroupName());//保存历史列表Item
                    mPresenter.goGroupDetail(groupInfo);
                    finish();
                    break;
            }
        }
    };

    /**
     * Loads the current mode's history into the dropdown, which sits 13dp below the box, and wires
     * the click, focus, text and editor-action listeners.
     */
    private void initAutoComplete() {
        _autoAdapter = new AutoCompleteAdapter(mPresenter.getHistroyAutoData(funcType), this);
        _tvAutoComplete.setAdapter(_autoAdapter);
        _tvAutoComplete.setDropDownVerticalOffset(DensityUtil.dp2px(13));
        _tvAutoComplete.setOnClickListener(autoCompleteClickListener);
        _tvAutoComplete.setOnFocusChangeListener(autoCompleteFocusListener);
        _tvAutoComplete.addTextChangedListener(textWatcher);
        _tvAutoComplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The action is handled when its id equals KeyEvent.KEYCODE_UNKNOWN (0) or
                // IME_ACTION_SEARCH. A null KeyEvent skips the search entirely.
                if (actionId == KeyEvent.KEYCODE_UNKNOWN || actionId == EditorInfo.IME_ACTION_SEARCH) {//点击搜索按钮
                    if (event != null) {
                        _tvAutoComplete.dismissDropDown();
                        String key = _tvAutoComplete.getText().toString().trim();
                        // An empty trimmed key only restores the mode's hint and returns true,
                        // which consumes the action. A non-empty key starts a new search and falls
                        // through to return false.
                        if (key.equals("")) {
                            switch (funcType) {
                                case 1:
                                    showEmptyView(getResources().getString(R.string.bar_tips));
                                    break;
                                case 2:
                                case 3:
                                    showEmptyView(getResources().getString(R.string.common_tips));
                                    break;
                            }
                            return true;
                        }
                        searchDataAfterTxtChange(key);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 输入框点击监听器
     */
    private View.OnClickListener autoCompleteClickListener = new View.OnClickListener() {
        // Reloads history on every tap, so entries saved or removed since the dropdown was built
        // show up, then opens the dropdown.
        @Override
        public void onClick(View view) {
            _autoAdapter.setNewData(mPresenter.getHistroyAutoData(funcType));
            _tvAutoComplete.showDropDown();
        }
    };
    /**
     * Gaining focus refreshes the history without opening the dropdown, and losing focus closes
     * it.
     */
    private View.OnFocusChangeListener autoCompleteFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                _autoAdapter.setNewData(mPresenter.getHistroyAutoData(funcType));
            } else {
                _tvAutoComplete.dismissDropDown();
            }
        }
    };

    /**
     * 输入框变化监听器
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start,
                                      int count, int after) {
        }

        // The delete icon shows only while the trimmed text is non-empty. This also runs on
        // programmatic setText, so clearing the box hides the icon again.
        @Override
        public void afterTextChanged(Editable edit) {
            if (edit != null && !edit.toString().trim().equals("")) {
                _del.setVisibility(View.VISIBLE);
            } else {
                _del.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 网吧列表调取接口回调
     */
    @Override
    public void queryBarSuc(final List<BarInfo> barList) {
        // Mode 1 has no paging, so each result replaces the whole list through setNewData. An
        // empty list shows a not-found tip that names the uppercased key.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                _tvAutoComplete.dismissDropDown();
                if (barList.size() < 1) {
                    Timber.e("网吧列表空 展示空页面");
                    showEmptyView("没有找到" + _curKey + "相关的信息");
                } else {
                    _adapter.setNewData(barList);
                    hideEmptyView();
                }
            }
        });
    }

    /**
     * 网吧列表调取接口失败回调
     */
    @Override
    public void queryBarFail(final String msg) {
        // Shows the same not-found tip as an empty result and also toasts the server message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                _tvAutoComplete.dismissDropDown();
                showEmptyView("没有找到" + _curKey + "相关的信息");
                ToastUtils.showShortToast(msg);
            }
        });
    }

    /**
     * 分组列表调取接口回调
     */
    @Override
    public void queryGroupSuc(final GroupEntity entity) {
        // A page is accepted only when result is 1 and the response carries a group list. It then
        // stores lastId and hasNext for doGroupNextPage and appends the groups. If either check
        // fails, the not-found tip appears and the cursor stays unchanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                _tvAutoComplete.dismissDropDown();

                if (entity.getResult() != 1) {
                    Timber.e("结果：" + entity.getResult() + ",未找到分组数据");
                    showEmptyView("没有找到" + _curKey + "相关的信息");
                    return;
                }

                if (entity.getSxwRespone() == null || entity.getSxwRespone().getGroupList() == null) {
                    Timber.e("结果：" + entity.getResult() + ",SxwRespone或grouplist空");
                    showEmptyView("没有找到" + _curKey + "相关的信息");
                    return;
                }

                _lastId = entity.getSxwRespone().getLastId();
                _hasNext = entity.getSxwRespone().getHasNext();
                _groupAdapter.addData(entity.getSxwRespone().getGroupList());
                hideEmptyView();
            }
        });
    }

    @Override
    public void queryGroupFail(final String msg) {
        // Mirrors queryBarFail for mode 3: a not-found tip plus a toast of the message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                _tvAutoComplete.dismissDropDown();
                showEmptyView("没有找到" + _curKey + "相关的信息");
                ToastUtils.showShortToast(msg);
            }
        });
    }

    /**
     * 获取地址搜索下一页数据
     */
    private void doAddrNextPage() {
        // A visible progress layout means a request is still pending, so the scroll event is
        // ignored rather than sending the same page twice. Example: with totalPage 3 and _pageNum
        // 3 the user only sees the no-more toast; with _pageNum 2 it becomes 3 and page 3 is
        // requested.
        if (_progressLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (_pageNum >= totalPage) {
            ToastUtils.showShortToast("没有更多数据了");
            return;
        }
        ++_pageNum;
        showProgress();
        mPresenter.searchBaiduPoi(_city, _curKey, _pageNum);
    }

    /**
     * 获取分组下一页数据
     */
    private void doGroupNextPage() {
        // Uses the same pending-request guard as doAddrNextPage. The stored lastId cursor replaces
        // a page number, and 15 is passed as in the first-page request.
        if (_progressLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (_hasNext == 0) {
            Timber.e("没有下一页");
            showMsg("没有更多数据");
            return;
        }
        showProgress();
        //根据关键字请求服务器获取分组信息
        mPresenter.queryGroup(_curKey, _lastId, 15);
    }

    /**
     * 重置结果页面及搜索数据
     */
    private void resetView() {
        // Clears the current mode's adapter with null and shows its hint, returning the screen to
        // its pre-search look. Paging fields are reset later by the next searchDataAfterTxtChange.
        switch (funcType) {
            case 1:
                showEmptyView(getResources().getString(R.string.bar_tips));
                _adapter.setNewData(null);
                break;
            case 2:
                showEmptyView(getResources().getString(R.string.common_tips));
                _addrAdapter.setNewData(null);
                break;
            case 3:
                showEmptyView(getResources().getString(R.string.common_tips));
                _groupAdapter.setNewData(null);
                break;
        }
    }

    /**
     * 按关键字搜索第一页数据
     * 1：关键字网吧搜索  2：地址搜索  3：分组搜索
     */
    private void searchDataAfterTxtChange(String data) {
        // The key is uppercased, so "abc" and "ABC" send the same query. _curKey is reused by
        // later page requests and by the not-found tips.
        _curKey = data.toUpperCase();
        switch (funcType) {
            case 1:
                _adapter.set_key(_curKey);
                mPresenter.queryBars(_curKey);
                break;
            case 2:
                // Modes 2 and 3 reset their paging and empty the list first, because their result
                // callbacks append rather than replace.
                _pageNum = 1;
                _addrAdapter.set_key(_curKey);
                _addrAdapter.setNewData(null);
                mPresenter.searchBaiduPoi(_city, _curKey, _pageNum);
                break;
            case 3:
                _lastId = "";
                _groupAdapter.set_key(_curKey);
                _groupAdapter.setNewData(null);
                //根据关键字请求服务器获取分组信息
                mPresenter.queryGroup(_curKey, _lastId, 15);
                break;
        }
    }

    /**
     * 搜索历史列表选中值回调
     */
    public void onRecordItemClick(String data) {
        // Puts the chosen history text in the box with the cursor at its trimmed length, closes
        // the dropdown and searches for it at once.
        _tvAutoComplete.setText(data);
        _tvAutoComplete.setSelection(data == null ? 0 : _tvAutoComplete.getText().toString().trim().length());
        _tvAutoComplete.dismissDropDown();
        searchDataAfterTxtChange(data);
    }

    /**
     * 删除搜索历史列表中的值回调
     */
    public void onRecordItemRemove(String data, int position) {
        // Removes the entry both from the dropdown adapter and through the presenter for this
        // mode, so the next history reload stays in step with the dropdown.
        _autoAdapter.removeItem(data);
        mPresenter.removeHistroyAutoData(funcType, data);
    }

    /**
     * 显示空页面
     */
    private void showEmptyView(String msg) {
        // The empty tip and the result list are shown alternately; hideEmptyView does the reverse.
        _emptyTips.setVisibility(View.VISIBLE);
        _emptyTips.setText(msg);
        _searchRecycle.setVisibility(View.GONE);
    }

    /**
     * 隐藏空页面显示数据结果列表
     */
    private void hideEmptyView() {
        _emptyTips.setVisibility(View.GONE);
        _searchRecycle.setVisibility(View.VISIBLE);
    }

    /**
     * 显示加载页面
     */
    private void showProgress() {
        // This visibility also serves as the pending-request flag read by both next-page methods.
        _progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载页面
     */
    private void hideProgress() {
        _progressLayout.setVisibility(View.GONE);
    }

    /**
     * 返回结果给上一页
     */
    private void goFrontPage(Boolean hasResult, PoiInfo info) {
        // Result code 2 is always used, and hasResult tells the caller whether a PoiInfo extra is
        // present. Cancel and back pass false, while a mode-2 item click passes true with the
        // chosen POI.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasResult", hasResult);
        if (hasResult) {
            bundle.putParcelable("PoiInfo", info);
        }
        intent.putExtras(bundle);
        setResult(2, intent);
        finish();
    }

    /**
     * 显示提示Toast消息
     */
    @Override
    public void showMsg(final String msg) {
        // Posted to the UI thread, since presenter calls such as this one are handled like the
        // other callbacks, off a fixed thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(msg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back behaves like Cancel: it returns result code 2 with hasResult false instead of using
        // the default back handling.
        goFrontPage(false, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
