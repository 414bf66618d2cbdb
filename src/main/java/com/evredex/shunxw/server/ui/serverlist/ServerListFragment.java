/*
 * Shows the servers of one bar in a pull-to-refresh list and sends user actions to the presenter
 * or to other screens. initMvpData reads the arguments into the bar ids and name, and a non-empty
 * wwBarId starts the bar info and bill queries; pulling down queries the servers by enBarId.
 * Results come back through the View callbacks, most of which post their UI work to _handler.
 * Tapping an online row opens remote control. The more button stores its row in _curSelectItem,
 * which the detail, delete and file-transfer actions then read. A name-edit event renames a
 * matching row in place.
 */
package com.evredex.shunxw.server.ui.serverlist;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvovio.libcommon.base.mvp.MVPLazyFragment;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.model.EventMessage;
import com.telvovio.libcommon.model.P2pInfo;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.telvovio.libcommon.utils.TDialogUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libcommon.widgets.refresh.OnRefreshListener;
import com.telvovio.libcommon.widgets.refresh.SwipeToLoadLayout;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.server.R;
import com.evredex.shunxw.server.config.EventTag;
import com.evredex.shunxw.server.entity.BarWwEntity;
import com.evredex.shunxw.server.entity.ServerInfo;
import com.evredex.shunxw.server.entity.ServerListEntity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 服务器列表fragment
 */
@Route(path = "/server/serverlist")
public class ServerListFragment extends MVPLazyFragment<ServerListContract.View, ServerListPresenter>
    implements ServerListContract.View {

    private TextView _emptyTips, _btnBill;
    /**
     * Tells hideLoading which indicator to stop: true for the refresh spinner, false for
     * load-more. It starts true, so the showLoading in initMvpData is ended by stopping the
     * refresh spinner.
     */
    private boolean isRefresh = true;
    /**
     * _barName starts from the arguments and may be replaced by queryWwInfoSuc; _barBillUrl stays
     * empty until queryBillSuc arrives.
     */
    private String _barId = "", _enBarId = "", _wwBarId = "", _barName, _barBillUrl = "";
    /**
     * The row whose more button was tapped last. The dialog actions and delSuc all act on it, so a
     * later more click changes which server is shown or removed.
     */
    private ServerInfo _curSelectItem;
    private ServerListAdapter _adapter;
    private CustomTitleBar _titleBar;
    private SwipeToLoadLayout _swipeToLoadLayout;
    private RecyclerView _swipeTarget;

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        switch (event.getCode()) {
            // Event data is "id,name". For example, "abc,Srv1" gives id "abc" and name "Srv1". A
            // name that contains a comma is kept whole.
            case EventTag.CODE_EDIT_NAME:
                Timber.e("服务器列表服务器名称更新开始");
                List<ServerInfo> list;
                String data = (String) event.getData();
                String id = data.split(",")[0];
                String name = data.split(",", 2)[1];
                list = _adapter.getData();
                ServerInfo item;
                int index = -1;
                //首先在数据中查找要修改的服务器对应位置
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getEncryptSId().equals(id)) {
                        item = list.get(i);
                        index = i;
                        item.setServerName(name);
                        break;
                    }
                }
                //若找到，则更新
                if (index != -1) {
                    // Hands the already-edited list back to the adapter to refresh the rows.
                    _adapter.setNewData(list);
                    Timber.e("服务器列表服务器名称更新成功");
                }

                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_server_list;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
    }

    private void assignViews() {
        // Uses the fragment's root view, so this only works once that view exists.
        _titleBar = getView().findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleListener);
        _swipeToLoadLayout = getView().findViewById(R.id.swipeToLoadLayout);
        _swipeToLoadLayout.setOnRefreshListener(refreshListener);
        _swipeTarget = getView().findViewById(R.id.swipe_target);
        _emptyTips = getView().findViewById(R.id.empty_tips);
        _btnBill = getView().findViewById(R.id.btn_bill);
        _btnBill.setOnClickListener(billClickListener);
        initRecycle();
    }

    @Override
    protected void initMvpData() {
        super.initMvpData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // _barId goes only to the P2P lookup, while _enBarId also drives the server query and
            // the remote-control member id.
            _barId = bundle.getString("pageParam");
            _enBarId = bundle.getString("enBarId");
            _wwBarId = bundle.getString("wwBarId");
            _barName = bundle.getString("barName");
            queryBarBill();
            // Starts the refresh spinner; hideLoading in the result callbacks stops it.
            showLoading();
        }
    }

    /**
     * 查询网吧账单
     */
    private void queryBarBill() {
        // Without a bar id there is no bill to show, so the button is hidden and neither query
        // runs.
        if (_wwBarId.equals("")) {
            _btnBill.setVisibility(View.GONE);
            return;
        }
        _btnBill.setVisibility(View.VISIBLE);
        // These are two separate requests: queryWwInfoSuc fills _barName and queryBillSuc fills
        // _barBillUrl. The bill button needs the name before it will open.
        mPresenter.queryWwBarInfo(_wwBarId);
        mPresenter.queryBarBill(_wwBarId);
    }

    private void initRecycle() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        _swipeTarget.setLayoutManager(manager);
        _swipeTarget.setHasFixedSize(true);
        // Starts with an empty ArrayList, which the adapter keeps and later fills through
        // setNewList.
        _adapter = new ServerListAdapter(this, R.layout.frag_server_list_item, new ArrayList<ServerInfo>());
        _swipeTarget.setAdapter(_adapter);
        _adapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * 账单点击事件
     */
    private View.OnClickListener billClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The name comes from the arguments or from queryWwInfoSuc. Without it the bill screen
            // is not opened, but _barBillUrl is passed as it stands, even if it is still empty.
            if (_barName == null || _barName.equals("")) {
                ToastUtils.showShortToast("未获取到网维网吧信息");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", _barBillUrl);
            bundle.putString("barName", _barName);
            ARouterUtils.goActWithBundle("/server/billact", bundle);
        }
    };

    /**
     * 刷新listener
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Marks a refresh so the result path stops the refresh spinner and not the load-more
            // one.
            isRefresh = true;
            mPresenter.queryServers(_enBarId);
        }

        @Override
        public void onLoadMore() {
            // Load-more is ended at once with a notice. isRefresh stays false until the next pull.
            isRefresh = false;
            hideLoading();
            ToastUtils.showShortToast("没有更多数据");
        }
    };

    @Override
    public void querySuc(ServerListEntity entity) {
        // Posted to _handler, so the views are changed on that handler's thread and not inside the
        // callback.
        _handler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Any result code other than 1 is treated as no data. For example, result 0 shows
                // the empty tip without looking at the server list.
                if (entity.getResult() != 1) {
                    Timber.e("结果：" + entity.getResult() + ",未找到服务器数据");
                    showEmptyView("没有服务器数据");
                    return;
                }
                // A code of 1 with a missing response or an empty server list is shown as empty
                // too.
                if (entity.getSxwRespone() == null || entity.getSxwRespone().getServers() == null || entity.getSxwRespone().getServers().size() < 1) {
                    Timber.e("结果：" + entity.getResult() + ",SxwRespone或serverlist空");
                    showEmptyView("没有服务器数据~");
                    return;
                }
                // Replaces all rows. hideEmptyView is called only here, so the list comes back
                // only after a non-empty result.
                _adapter.setNewList(entity.getSxwRespone().getServers());
                hideEmptyView();
            }
        });
    }

    @Override
    public void queryBillSuc(String url) {
        // Stored without posting because only a field changes; it is read when the bill button is
        // tapped.
        _barBillUrl = url;
    }

    @Override
    public void queryFail(String msg) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                showMsg(msg);
                // A failure hides the list in the same way as an empty result.
                showEmptyView("未获取到服务器数据");
            }
        });
    }

    @Override
    public void delSuc(BaseModel baseModel) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast("删除成功");
                // Removes whichever row _curSelectItem holds when this response arrives.
                _adapter.removeItem(_curSelectItem);
            }
        });
    }

    /**
     * 底部弹框点击
     */
    private TDialogUtils.OnTDialogBottomListListener bottomListListener = new TDialogUtils.OnTDialogBottomListListener() {
        @Override
        public void onClickItem(String itemName) {
            // Dispatches on the visible menu label, so these strings must match the labels from
            // getItemList exactly; any other label does nothing.
            switch (itemName) {
                case "查看详情":
                    mPresenter.goDetail(_curSelectItem);
                    break;
                case "删除":
                    // Deleting waits for this confirm dialog; only its right button sends
                    // delServer.
                    TDialogUtils.getInstance().showCenterTipsDialog(getHoldingActivity(), 9,
                            "", delLister);
                    break;
                case "文件传输":
                    // The spinner runs until getP2pInfoSuc or getP2pInfoFail stops it.
                    showLoading();
                    mPresenter.getP2pInfo(_barId, _enBarId);
                    break;
            }
        }

        @Override
        public void onDialogCancel() {

        }
    };

    private TDialogUtils.OnTDialogTwoBtnListener delLister = new TDialogUtils.OnTDialogTwoBtnListener() {
        // The right button confirms the delete: the selected row's encrypted id goes to delServer,
        // and delSuc later removes that row from the list.
        @Override
        public void onRightBtnClick() {
            //确认解绑
            mPresenter.delServer(_curSelectItem.getEncryptSId());
        }

        @Override
        public void onDialogCancel() {

        }

        @Override
        public void onLeftBtnClick() {

        }
    };

    @Override
    public void getP2pInfoSuc(P2pInfo p2pInfo) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                Bundle bundle = new Bundle();
                // Copies the P2P endpoint into the file screen's arguments, with the P2P address
                // as the server and the main address as the bar.
                bundle.putLong("barCode", p2pInfo.getBarCode());
                bundle.putString("serverIp", p2pInfo.getP2pIp());
                bundle.putInt("serverPort", p2pInfo.getP2pPort());
                bundle.putString("barIp", p2pInfo.getMainIp());
                bundle.putInt("barPort", p2pInfo.getMainPort());
                ARouterUtils.goActWithBundle("/file/main", bundle);
            }
        });
    }

    @Override
    public void getP2pInfoFail(String msg) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtils.showShortToast(msg);
            }
        });
    }

    @Override
    public void queryWwInfoSuc(BarWwEntity entity) {
        // Ignores a response that cannot be used, which keeps any name taken from the arguments.
        if (entity == null || entity.getResult() != 1 || entity.getSxwRespone() == null || entity.getSxwRespone().getBarName() == null)
            return;
        _barName = entity.getSxwRespone().getBarName();
    }

    private CustomTitleBar.TitleClickListener titleListener = new CustomTitleBar.TitleClickListener() {
        @Override
        public void onLeftClick() {
            getHoldingActivity().finish();
        }

        @Override
        public void onRightButton1Click() {

        }

        @Override
        public void onRightButton2Click() {

        }
    };

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            ServerInfo serverInfo = (ServerInfo) adapter.getItem(position);
            // Offline rows only show a toast; remote control opens only for status 1.
            if (serverInfo.getOnlineStatus() != 1) {
                ToastUtils.showShortToast("服务器已离线");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("remoteType", "1");
            bundle.putString("memberId", _enBarId);
            bundle.putString("clientType", "1");
            bundle.putString("clientIp", serverInfo.getIpList());
            bundle.putString("clientPort", serverInfo.getListenPort());
            // Concatenation turns rcProduct into text, since every value in this bundle is a
            // string.
            bundle.putString("clientRcProduct", serverInfo.getRcProduct() + "");
            bundle.putString("computerName", serverInfo.getServerName());
            ARouterUtils.goActWithBundle("/remote/forward", bundle);
        }
    };

    /**
     * 点击更多按钮
     */
    public void showMoreClick(ServerInfo item) {
        _curSelectItem = item;
        // Online servers get menu set 27 and all others set 28. Both menus report to
        // bottomListListener.
        if (item.getOnlineStatus() == 1) {
            TDialogUtils.getInstance().showBottomListDialog(getHoldingActivity(), TDialogUtils.getBottomTitle(27, item.getServerName()),
                    TDialogUtils.getItemList(27, null), bottomListListener);
        } else {
            TDialogUtils.getInstance().showBottomListDialog(getHoldingActivity(), TDialogUtils.getBottomTitle(28, item.getServerName()),
                    TDialogUtils.getItemList(28, null), bottomListListener);
        }
    }

    @Override
    public void showMsg(String msg) {
        // Posts the toast to _handler, like the other callbacks.
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(msg);
            }
        });
    }

    private void showLoading() {
        _swipeToLoadLayout.setRefreshing(true);
    }

    private void hideLoading() {
        // Stops whichever indicator the last gesture started, as recorded in isRefresh.
        if (isRefresh) {
            _swipeToLoadLayout.setRefreshing(false);
        } else {
            _swipeToLoadLayout.setLoadingMore(false);
        }
    }

    private void showEmptyView(String msg) {
        _emptyTips.setVisibility(View.VISIBLE);
        _emptyTips.setText(msg);
        // Hides the refresh layout and its list, so pulling to refresh is not possible until
        // hideEmptyView shows them again.
        _swipeToLoadLayout.setVisibility(View.GONE);
    }

    private void hideEmptyView() {
        _emptyTips.setVisibility(View.GONE);
        _swipeToLoadLayout.setVisibility(View.VISIBLE);
    }
}
