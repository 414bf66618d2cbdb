/*
 * Shows the bars as a letter-sorted list with pull-to-refresh, a filter reached from the title
 * bar, a search entry, and a swipe menu for deleting or opening a bar. Filter choices arrive as an
 * EventBus event and are stored in _listParam, which getBarData sends to the presenter as the
 * query. Presenter callbacks post their work to the UI thread, where results go to SortListUtils
 * together with the list view and side bar. Shared fields link the steps: _cutDelItem is set at
 * menu selection and read again on confirm and on success, isRefresh tells hideLoading which
 * indicator to stop, and isFilter changes the empty-result handling.
 */
package com.evredex.shunxw.bar.ui.barlist;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseFragment;
import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libcommon.model.BarListParam;
import com.telvovio.libcommon.model.EventMessage;
import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.TDialogUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.refresh.OnRefreshListener;
import com.telvovio.libcommon.widgets.refresh.SwipeToLoadLayout;
import com.telvovio.libcommon.widgets.sortlistview.SideBar;
import com.telvovio.libcommon.widgets.sortlistview.SortModel;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.evredex.shunxw.bar.R;
import com.evredex.shunxw.bar.util.SortListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Description: 网吧列表
 */
@Route(path = "/bar/barlist")
public class BarListFragment extends MVPBaseFragment<BarListContract.View, BarListPresenter>
        implements View.OnClickListener, BarListContract.View {
    private CustomTitleBar _titleBar;
    private RelativeLayout _edit;
    //下拉刷新
    private SwipeToLoadLayout _swipeToLoadLayout;
    //网吧列表
    private SwipeMenuListView _swipeTarget;
    private TextView _emptyTips;
    //字母提示
    private TextView _dialog;
    //字母列表
    private SideBar _sidrbar;
    //筛选选中的Id
    private Map<String, List<String>> _selectIdsMap = new HashMap<>();
    /**
     * Total of selected filter ids across all five categories, rebuilt from zero on each filter
     * event and shown in the filter button title.
     */
    private int curFilterNum = 0;
    /**
     * Query criteria for getBarData; its five filter fields are set only by filter events,
     * starting from a fresh BarListParam.
     */
    private BarListParam _listParam = new BarListParam();
    /**
     * True while at least one filter id is selected; an empty result then neither shows the
     * no-data dialog nor marks the list as empty.
     */
    private boolean isFilter = false;
    /**
     * Starts true and is set by the refresh and load-more callbacks, so hideLoading stops the
     * indicator of whichever gesture came last.
     */
    private boolean isRefresh = true;
    //当前需要删除的网吧
    private SortModel _cutDelItem;
    //网吧列表是否为空
    private boolean isBarListEmpty = false;

    //无数据显示提示信息
    private TDialogUtils.OnTDialogOneBtnListener noDataTipsListener =
            new TDialogUtils.OnTDialogOneBtnListener() {
                @Override
                public void onMiddleBtnClick() {
                    // Both the button and cancelling store true through saveBarNoDataTag, so
                    // either way of leaving the dialog is recorded the same.
                    mPresenter.saveBarNoDataTag(true);
                }

                @Override
                public void onDialogCancel() {
                    mPresenter.saveBarNoDataTag(true);
                }
            };

    //刷新加载监听
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            Timber.e("BarListFragment onRefresh");
            isRefresh = true;
            getBarData();
        }

        @Override
        public void onLoadMore() {
            // There is no paging: load-more only clears isRefresh so hideLoading stops the
            // load-more indicator, then reports that nothing more exists. isRefresh stays false
            // until the next pull to refresh.
            isRefresh = false;
            hideLoading();
            ToastUtils.showShortToast("没有更多数据");
        }
    };

    //网吧ItemClick
    private SortListUtils.OnSortItemClickListener itemClickListener = new SortListUtils.OnSortItemClickListener() {
        @Override
        public void onSortFinish() {
            // Runs when SortListUtils reports it has finished; hiding the indicator is posted to
            // the UI thread.
            getHoldingActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            });
        }

        @Override
        public void onSortItemClick(SortModel barInfoData) {
            mPresenter.goDetail(barInfoData, false);
        }

        @Override
        public void onSortItemMenu(int index, SortModel model) {
            // Remembered for the confirm dialog and for delSuc, which both act on the latest menu
            // choice.
            _cutDelItem = model;
            switch (index) {
                // Menu index 0 deletes the bar once confirmed. Index 1 opens the detail screen passing true,
                // unlike a plain item click, which passes false.
                case 0:
                    TDialogUtils.getInstance().showCenterTipsDialog(getHoldingActivity(), 12, "", delBarListener);
                    break;

                case 1:
                    mPresenter.goDetail(model, true);
                    break;

                default:
                    break;
            }
        }
    };

    //删除网吧确认
    private TDialogUtils.OnTDialogTwoBtnListener delBarListener = new TDialogUtils.OnTDialogTwoBtnListener() {
        @Override
        public void onRightBtnClick() {
            // Deletes the bar stored in _cutDelItem by the latest menu selection; cancelling and
            // the left button do nothing.
            mPresenter.delBar(_cutDelItem.getEnBarId());
        }

        @Override
        public void onDialogCancel() {
        }

        @Override
        public void onLeftBtnClick() {
        }
    };

    //标题栏点击
    private CustomTitleBar.TitleClickListener titleListener = new CustomTitleBar.TitleClickListener() {
        @Override
        public void onLeftClick() {
            // Opening the drawer is left to whatever handles code_opendrawer on the event bus.
            EventBus.getDefault().post(new EventMessage<>(EventBusCode.code_opendrawer, "openDrawer"));
        }

        @Override
        public void onRightButton1Click() {
            // A filtered empty result never sets isBarListEmpty, so the filter can still be opened
            // to change it.
            if (isBarListEmpty) {
                ToastUtils.showShortToast("没有在维网吧");
            } else {
                mPresenter.goFilter(getHoldingActivity(), _listParam, _selectIdsMap);
            }
        }

        @Override
        public void onRightButton2Click() {
        }
    };

    @Override
    public void onReceiveEvent(EventMessage message) {
        super.onReceiveEvent(message);
        if (message.getCode() == EventBusCode.code_filter_barlist) {
            Timber.e("接收到EventBus事件 刷新网吧列表");
            // The old map is cleared, then replaced by the map in the event's second data slot,
            // which the next goFilter call passes on.
            _selectIdsMap.clear();
            _selectIdsMap = (Map<String, List<String>>) message.getData2();
            // Each of the five strings is a comma-separated id list; for example "3,7", "", "2",
            // null and "" count 2 + 0 + 1 = 3, so the filter title shows 3. The same strings
            // become the query fields, so the array needs at least five entries.
            String[] strings = (String[]) message.getData();
            curFilterNum = 0;
            caculateNum(strings[0]);//状态
            caculateNum(strings[1]);//所属集团
            caculateNum(strings[2]);//维护状态
            caculateNum(strings[3]);//所在客户
            caculateNum(strings[4]);//所在城市

            _titleBar.setRightTitle("筛选(" + curFilterNum + ")");

            _listParam.setStruts(strings[0]);
            _listParam.setGroup(strings[1]);
            _listParam.setMaintain(strings[2]);
            _listParam.setClient(strings[3]);
            _listParam.setCity(strings[4]);

            if (curFilterNum > 0) {
                isFilter = true;
            } else {
                isFilter = false;
            }

            // Only puts the layout into its refreshing state; hideLoading in the query callbacks
            // takes it out again.
            showRefresh();
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_bar_list;
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
    }

    private void assignViews() {
        _titleBar = getView().findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleListener);
        _edit = getView().findViewById(R.id.edit);
        //搜索
        _edit.setOnClickListener(this);

        //刷新加载
        _swipeToLoadLayout = getView().findViewById(R.id.swipeToLoadLayout);
        _swipeToLoadLayout.setOnRefreshListener(refreshListener);

        //网吧列表
        _swipeTarget = getView().findViewById(R.id.swipe_target);
        _emptyTips = getView().findViewById(R.id.empty_tips);
        _dialog = getView().findViewById(R.id.dialog);
        _sidrbar = getView().findViewById(R.id.sidrbar);

        showRefresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The search box opens search through the presenter, and a tap on the empty tips runs the
        // query again.
        if (id == R.id.edit) {
            mPresenter.goSearch(getHoldingActivity());
        } else if (id == R.id.empty_tips) {
            getBarData();
        }
    }

    @Override
    protected void initMvpData() {
        super.initMvpData();
        Timber.e("BarListFragment initMvpData");
        // Uses whatever _listParam holds at this point.
        getBarData();
    }

    /**
     * 获取网吧列表
     */
    private void getBarData() {
        // Sends all seven fields of _listParam; type and bar name keep the values BarListParam
        // starts with, since only the five filter fields are set in this class.
        mPresenter.queryBars(
                _listParam.getType(),
                _listParam.getStruts(),
                _listParam.getGroup(),
                _listParam.getMaintain(),
                _listParam.getClient(),
                _listParam.getCity(),
                _listParam.getBarName());
    }

    @Override
    public void queryBarSuc(final List<SortModel> list) {
        // The whole result handling is posted to the UI thread because every branch changes views.
        getHoldingActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Empty result: hide the list and side bar, show a count of 0 and possibly the
                // no-data dialog, and mark the list empty only when no filter is active.
                if (list.size() < 1) {
                    Timber.e("queryBarSuc 没有数据");
                    showEmptyTips(true);
                    _titleBar.setMiddleTitle("全部网吧(0)");
                    checkShowTips();
                    if (!isFilter) {
                        isBarListEmpty = true;
                    }
                    return;
                }
                showEmptyTips(false);
                isBarListEmpty = false;
                _titleBar.setMiddleTitle("全部网吧(" + list.size() + ")");

                // Hands the models together with the list view, side bar, letter popup and row
                // layout to SortListUtils; taps, menu choices and the end of building come back
                // through itemClickListener.
                SortListUtils.getInstance().initSortList(getActivity(), _swipeTarget,
                        _sidrbar, _dialog, R.layout.frag_bar_list_item,
                        list, 1, itemClickListener);
            }
        });
    }

    @Override
    public void queryBarFail(final String errorMsg) {
        getHoldingActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // showMsg posts its own toast to the UI thread and also hides any DialogUtils
                // loading dialog.
                showMsg(errorMsg);
                showEmptyTips(true);
                _titleBar.setMiddleTitle("全部网吧(0)");
                checkShowTips();
            }
        });
    }

    /**
     * 显示提示对话框
     */
    private void checkShowTips() {
        // The dialog appears only when the presenter allows it and no filter is active, so
        // filtered empty results never show it.
        boolean showTip = mPresenter.isShowNoDataTip();
        if (showTip && !isFilter) {
            TDialogUtils.getInstance().showCenterTipsDialog(getHoldingActivity(), 14, "", noDataTipsListener);
        }
    }

    /**
     * 是否显示空数据占位
     */
    private void showEmptyTips(boolean isEmpty) {
        // The list and side bar are always shown or hidden together, opposite to the empty tips.
        if (!isEmpty) {
            _swipeTarget.setVisibility(View.VISIBLE);
            _sidrbar.setVisibility(View.VISIBLE);
            _emptyTips.setVisibility(View.GONE);
        } else {
            _swipeTarget.setVisibility(View.GONE);
            _sidrbar.setVisibility(View.GONE);
            _emptyTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 累加筛选数量
     */
    public void caculateNum(String params) {
        if (!TextUtils.isEmpty(params)) {
            // Counts ids by splitting on commas; null or empty adds nothing, "5" adds 1, and
            // trailing empty parts are dropped, so "1,2," adds 2.
            int length = params.split(",").length;
            curFilterNum = curFilterNum + length;
        }
    }

    private void showRefresh() {
        _swipeToLoadLayout.setRefreshing(true);
    }

    private void hideLoading() {
        // The indicator chosen depends on isRefresh, that is on the last gesture, not on which
        // request finished.
        if (isRefresh) {
            _swipeToLoadLayout.setRefreshing(false);
        } else {
            _swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void delSuc() {
        getHoldingActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast("删除成功");
                // Removes the model saved at menu selection and takes the new title count from
                // what SortListUtils still holds, without running a new query.
                SortListUtils.getInstance().removeItem(_cutDelItem);
                _titleBar.setMiddleTitle("全部网吧(" + SortListUtils.getInstance().getItemCount() + ")");
            }
        });
    }

    @Override
    public void delFail(final String msg) {
        getHoldingActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The failure message is shown as given, and the row stays in the list.
                ToastUtils.showShortToast(msg);
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        getHoldingActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.hideLoading();
                ToastUtils.showShortToast(msg);
            }
        });
    }
}
