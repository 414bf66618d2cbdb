/*
 * Shows a paged, pull-to-refresh list of groups with swipe-to-delete, and opens the add, edit and
 * search screens. A refresh clears the shared _groupList and paging cursor, then asks
 * GroupManagePresenter for a first page of 15. Each success callback appends a page, stores the
 * next cursor and hasNext flag, and redraws. Load-more reuses the stored cursor until hasNext is
 * 0. A swipe-menu tap remembers the row in _groupItem, the dialog's right button sends the delete,
 * and the row is dropped only when delSuc arrives.
 */
package com.evredex.shunxw.group.ui.groupmanage;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.model.EventMessage;
import com.telvovio.libcommon.model.GroupInfo;
import com.telvovio.libcommon.utils.DensityUtil;
import com.telvovio.libcommon.utils.TDialogUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.refresh.OnRefreshListener;
import com.telvovio.libcommon.widgets.refresh.SwipeToLoadLayout;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.group.R;
import com.evredex.shunxw.group.entity.GroupEntity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Reached through the router path /group/manage and acts as its own View in the MVP contract.
 */
@Route(path = "/group/manage")
public class GroupManageActivity extends MVPBaseActivity<GroupManageContract.View, GroupManagePresenter>
        implements View.OnClickListener, GroupManageContract.View {

    private CustomTitleBar _titleBar;
    private RelativeLayout _edit;
    private SwipeToLoadLayout _swipeToLoadLayout;
    private SwipeMenuRecyclerView _swipeTarget;
    private TextView _emptyTips;
    private GroupManageAdapter _adapter;

    /**
     * Row picked from the swipe menu; it is held until delSuc removes it from the adapter and is
     * set to null on each refresh.
     */
    private GroupInfo _groupItem;//删除的时候用

    /**
     * The same list instance is handed to the adapter, so adding or clearing here changes what the
     * adapter shows once it is notified.
     */
    private List<GroupInfo> _groupList = new ArrayList<>();
    /**
     * Sent as the name filter; it is reset to empty on refresh and set nowhere else in this class.
     */
    private String _groupName = "";
    /**
     * Paging cursor taken from the last page received; empty asks for the first page.
     */
    private String _lastId = "";
    /**
     * 0 means the server reported no further page; it starts at 1 so the first load-more is
     * allowed.
     */
    private int _hasNext = 1;
    /**
     * Tells hideLoading which indicator to stop: true for a pull-down refresh, false for
     * load-more.
     */
    private boolean isRefresh = true;

    //订阅事件
    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    /**
     * Only code_groupedit with data true triggers a reload. The data is unboxed to boolean, so
     * that event must carry a non-null Boolean. Starting the refresh state is the only reload step
     * here; no presenter call is made directly.
     */
    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        //事件的处理
        if (event.getCode() == EventBusCode.code_groupedit) {
            //返回值刷新
            if ((boolean) event.getData()) {
                Timber.e("更新分组列表");
                showLoading();
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_manage;
    }

    @Override
    protected void initView() {
        super.initView();

        assignViews();
    }

    /**
     * Wires the title bar, search button, refresh listener and list before showLoading, so the
     * adapter and listeners exist when the first load starts.
     */
    private void assignViews() {
        _titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleListener);

        _edit = (RelativeLayout) findViewById(R.id.edit);
        _edit.setOnClickListener(this);

        _swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        _swipeToLoadLayout.setOnRefreshListener(refreshListener);
        _swipeTarget = (SwipeMenuRecyclerView) findViewById(R.id.swipe_target);
        _emptyTips = (TextView) findViewById(R.id.empty_tips);

        initRecycle();

        //自动加载数据
        showLoading();

    }

    @Override
    public void onClick(View v) {
        // Only the edit view is registered with this listener.
        switch (v.getId()) {
            //搜索门店
            case R.id.edit:
                mPresenter.goSearch(this);
                break;
        }
    }


    /**
     * Sets up a vertical list with a right-side delete menu. Row taps go to the adapter's
     * listener, which opens the edit screen.
     */
    private void initRecycle() {
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        _swipeTarget.setLayoutManager(llm);
        _swipeTarget.setHasFixedSize(true);
        _swipeTarget.setItemAnimator(new DefaultItemAnimator());
        _swipeTarget.setSwipeMenuCreator(swipeMenuCreator);
        //侧滑菜单点击
        _swipeTarget.setSwipeMenuItemClickListener(swipeMenuItemClickListener);

        _adapter = new GroupManageAdapter(this, _groupList);
        _swipeTarget.setAdapter(_adapter);
        //子项点击
        _adapter.seOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void initMvpData() {
        super.initMvpData();
        // the first page is asked for by the refresh that assignViews starts (asking here too
        // listed every group twice)
    }

    @Override
    public void getGroupSuc(final GroupEntity entity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stops whichever indicator is active before deciding how to render the result.
                hideLoading();
                // Only result 1 counts as success. Any other value shows the empty tip when no
                // rows are loaded yet.
                if (entity.getResult() != 1) {
                    Timber.e("结果：" + entity.getResult() + ",未找到分组数据");
                    if (_groupList.isEmpty())
                        showEmptyView("未搜索到分组数据~");
                    return;
                }
                // A missing response or an empty page is treated like a failure and shows the
                // empty tip when no rows are loaded yet.
                if (entity.getSxwRespone() == null || entity.getSxwRespone().getGroupList() == null || entity.getSxwRespone().getGroupList().size() < 1) {
                    Timber.e("结果：" + entity.getResult() + ",SxwRespone或grouplist空");
                    if (_groupList.isEmpty())
                        showEmptyView("未搜索到分组数据~");
                    return;
                }

                //加载下一页数据
                _lastId = entity.getSxwRespone().getLastId();
                // Example: a first page of 15 rows with hasNext 1 stores its lastId and makes the
                // list 15 long. The next load-more then sends that lastId and appends to the same
                // list.
                _hasNext = entity.getSxwRespone().getHasNext();
                _groupList.addAll(entity.getSxwRespone().getGroupList());
                _adapter.notifyDataSetChanged();
                // Only a non-empty page brings the list back from the empty tip.
                hideEmptyView();
            }
        });


    }

    @Override
    public void getGroupFail(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rows already loaded stay on screen; the tip replaces the list only when nothing
                // has loaded.
                hideLoading();
                showMsg(msg);
                if (_groupList.isEmpty())
                    showEmptyView("未获取到分组数据");
            }
        });
    }

    @Override
    public void delSuc(BaseModel baseModel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast("删除成功");
                // Removes by the remembered object rather than by position, so rows that shifted
                // after the swipe do not matter.
                _adapter.removeItem(_groupItem);
            }
        });
    }

    /**
     * Shows the pull-down indicator; used for the first load and for the edit event.
     */
    private void showLoading() {
        _swipeToLoadLayout.setRefreshing(true);
    }

    private void hideLoading() {
        if (isRefresh)
            _swipeToLoadLayout.setRefreshing(false);
        else
            _swipeToLoadLayout.setLoadingMore(false);
    }

    /**
     * Hides the whole swipe layout, so neither the list nor its pull gestures are available until
     * hideEmptyView runs after a non-empty page.
     */
    private void showEmptyView(String tips) {
        _emptyTips.setVisibility(View.VISIBLE);
        _emptyTips.setText(tips);
        _swipeToLoadLayout.setVisibility(View.GONE);
    }

    private void hideEmptyView() {
        _emptyTips.setVisibility(View.GONE);
        _swipeToLoadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Posts itself to the UI thread, so the presenter callbacks and onLoadMore can both call it.
     */
    @Override
    public void showMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(msg);
            }
        });
    }

    /**
     * 下拉刷新监听
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        // Resets paging and the delete target, then empties the list and redraws before the
        // request, so old rows do not stay visible while the first page loads.
        @Override
        public void onRefresh() {
            isRefresh = true;
            _groupItem = null;
            _groupName = "";
            _lastId = "";
            _hasNext = 1;
            _groupList.clear();
            _adapter.notifyDataSetChanged();
            mPresenter.groupList(_groupName, _lastId, 15);
        }

        //上拉加载
        @Override
        public void onLoadMore() {
            // Any hasNext other than 0 asks again with the stored cursor. At 0 no request is made,
            // so the load-more indicator is stopped here directly.
            isRefresh = false;
            //没有下一页
            if (_hasNext == 0) {
                Timber.e("没有下一页");
                showMsg("没有更多数据");
                hideLoading();
                return;
            }
            mPresenter.groupList(_groupName, _lastId, 15);
        }
    };

    /**
     * 侧滑菜单
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // Every row gets the same single red delete item on the right, 85dp wide and 80dp tall.
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(GroupManageActivity.this);
            deleteItem.setText("删除");
            deleteItem.setTextSize(18);
            deleteItem.setTextColor(Color.WHITE);

            deleteItem.setBackground(new ColorDrawable(Color.parseColor("#ff3b2f")));
            deleteItem.setWidth(DensityUtil.dp2px(85));
            deleteItem.setHeight(DensityUtil.dp2px(80));
            rightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The row is looked up by adapter position now and remembered, because the dialog
            // confirms later and only then sends its group id.
            int adapterPosition = menuBridge.getAdapterPosition();
            _groupItem = _adapter.getItem(adapterPosition);
            _swipeTarget.smoothCloseMenu();
            TDialogUtils.getInstance().showCenterTipsDialog(GroupManageActivity.this, 16, "", delGroupListener);
        }
    };

    private TDialogUtils.OnTDialogTwoBtnListener delGroupListener = new TDialogUtils.OnTDialogTwoBtnListener() {
        @Override
        public void onLeftBtnClick() {

        }

        // Only the right button deletes. The left button and cancel leave _groupItem set, and the
        // next swipe tap replaces it.
        @Override
        public void onRightBtnClick() {
            mPresenter.delGroup(_groupItem.getEnGroupId());
        }

        @Override
        public void onDialogCancel() {

        }
    };

    private GroupManageAdapter.OnItemClickListener onItemClickListener = new GroupManageAdapter.OnItemClickListener() {
        // Mode 2 opens the editor with the row's name and id filled in.
        @Override
        public void onItemClick(GroupInfo bean) {
            //编辑分组
            mPresenter.goEdit(GroupManageActivity.this, 2, bean.getGroupName(), bean.getEnGroupId());
        }
    };


    /**
     * The left button closes the screen. Right button 1 opens the editor in mode 1 with no name or
     * id, for a new group. Right button 2 does nothing.
     */
    private CustomTitleBar.TitleClickListener titleListener = new CustomTitleBar.TitleClickListener() {
        @Override
        public void onLeftClick() {
            finish();
        }

        @Override
        public void onRightButton1Click() {
            //新增分组
            mPresenter.goEdit(GroupManageActivity.this, 1, "", "");
        }

        @Override
        public void onRightButton2Click() {
        }
    };
}
