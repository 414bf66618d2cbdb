/*
 * Shows a venue's client machines in a pull-to-refresh list and combines the stored client records
 * with their live online state. A refresh calls queryClients. A usable result is kept in
 * curClientEntity and leads to a P2pInfo request. With a main IP, the P2P online list is polled
 * until a reply or failure arrives, and every path ends in refreshList. There the presenter merges
 * the two lists, and convertDataSuc swaps in the result. Tapping a row remembers it and opens a
 * bottom dialog whose choices lead to details, remote monitor or control, or deletion.
 */
package com.evredex.shunxw.client.ui.clientlist;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvovio.libcommon.base.mvp.MVPLazyFragment;
import com.telvovio.libcommon.model.P2pInfo;
import com.telvovio.libcommon.model.p2pclient.ClientListEntity;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.TDialogUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.p2pServer.P2pUtils;
import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libcommon.widgets.refresh.OnRefreshListener;
import com.telvovio.libcommon.widgets.refresh.SwipeToLoadLayout;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.client.R;
import com.evredex.shunxw.client.entity.ClientEntity;
import com.evredex.shunxw.client.entity.ClientLocalInfo;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@Route(path = "/client/clientlist")
public class ClientListFragment extends MVPLazyFragment<ClientListContract.View, ClientListPresenter> implements ClientListContract.View {


    private CustomTitleBar _titleBar;
    private SwipeToLoadLayout _swipeToLoadLayout;
    private RecyclerView _swipeTarget;
    private TextView _emptyTips;

    /**
     * Starts empty and is handed to the adapter, so both share one instance until convertDataSuc
     * replaces it.
     */
    private List<ClientLocalInfo> _clientList = new ArrayList<>();
    private ClientListAdapter _adapter;
    /**
     * 是否是刷新操作
     */
    private boolean isRefresh = true;
    /**
     * Filled from the arguments; _enBarId identifies the venue for the queries, details, deletion
     * and remote sessions.
     */
    private String _barId = "";
    private String _enBarId = "";
    /**
     * Set only once a query returns a non-empty client list. getP2pInfo is requested only after
     * that, so refreshList, which dereferences it, finds it filled.
     */
    private ClientEntity curClientEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_client_list;
    }

    @Override
    protected void initView() {
        super.initView();
        // The lookups use getView(), so the fragment's view must already exist at this point.
        assignViews();
    }

    private void assignViews() {
        _titleBar = (CustomTitleBar) getView().findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleListener);
        _swipeToLoadLayout = (SwipeToLoadLayout) getView().findViewById(R.id.swipeToLoadLayout);
        _swipeToLoadLayout.setOnRefreshListener(refreshListener);
        _swipeTarget = (RecyclerView) getView().findViewById(R.id.swipe_target);
        _emptyTips = (TextView) getView().findViewById(R.id.empty_tips);

        // Must run after _swipeTarget is assigned, because it installs the manager and adapter on
        // it.
        initRecycle();
    }

    @Override
    protected void initMvpData() {
        super.initMvpData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            _barId = bundle.getString("pageParam");
            _enBarId = bundle.getString("enBarId");
            // Only the spinner starts here; the client query itself is issued from onRefresh.
            showLoading();
        }
    }

    private void initRecycle() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);        // 设置布局管理器
        _swipeTarget.setLayoutManager(linearLayoutManager);
        // Row changes do not resize the RecyclerView, so it can skip relayout of itself.
        _swipeTarget.setHasFixedSize(true);
        // Passing _clientList makes the adapter's divider checks see the same list the rows come
        // from.
        _adapter = new ClientListAdapter(R.layout.frag_client_list_item, _clientList);
        _swipeTarget.setAdapter(_adapter);

        _adapter.setOnItemClickListener(itemClickListener);
    }

    private OnRefreshListener refreshListener = new OnRefreshListener() {

        @Override
        public void onRefresh() {
            Timber.e("onRefresh");
            // Lets hideLoading stop the refresh indicator rather than the load-more one.
            isRefresh = true;
            mPresenter.queryClients(_enBarId);
        }

        @Override
        public void onLoadMore() {
            Timber.e("onLoadMore");
            // There is no paging: load-more only shows a toast. The flag stays false until the
            // next refresh, so later hideLoading calls stop the load-more indicator.
            isRefresh = false;
            hideLoading();
            ToastUtils.showShortToast("没有更多数据");
        }
    };

    @Override
    public void queryClientSuc(ClientEntity entity) {
        // Each view callback posts its work to _handler instead of touching views inline.
        _handler.post(new Runnable() {
            @Override
            public void run() {
                // Result 0 shows the "not enabled" background and result 2 an empty message; any
                // other result goes on to the list checks.
                if (entity.getResult() == 0) {
                    Timber.e("未开启客户端管理功能");
                    hideLoading();
                    showNoSetView();
                    return;
                } else if (entity.getResult() == 2) {
                    hideLoading();
                    Timber.e("结果：" + entity.getResult() + ",未找到客户机数据");
                    showEmptyView("没有客户机数据");
                    return;
                }

                // A null response, a null client list and an empty client list all end in the
                // empty view; only a non-empty list goes on.
                if (entity.getSxwRespone() == null || entity.getSxwRespone().getClients() == null || entity.getSxwRespone().getClients().size() < 1) {
                    hideLoading();
                    Timber.e("结果：" + entity.getResult() + ",SxwRespone或getClients空");
                    showEmptyView("没有客户机数据~");
                    return;
                }
                /** 获取到客户机数据之后再去查询P2pInfo*/
                curClientEntity = entity;
                // Both ids go to the P2pInfo request that follows.
                mPresenter.getP2pInfo(_barId, _enBarId);
            }
        });

    }

    @Override
    public void queryFail(String msg) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                showMsg(msg);
                showEmptyView("未获取到客户机数据");
            }
        });

    }

    @Override
    public void getP2pInfoSuc(P2pInfo p2pInfo) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Timber.e("使用P2pInfo获取客户机实时列表");
                // With a null or empty main IP there is nothing to poll, so the stored clients are
                // merged with no live data.
                if (p2pInfo.getMainIp() == null || p2pInfo.getMainIp().equals("")) {
                    /** 没有主节点IP，直接调用convertData，解析出离线信息 */
                    refreshList(null);
                } else {
                    // Starts the P2P data request, then begins polling for the online list.
                    P2pUtils.getInstance().getClientData(p2pInfo);
                    /** 开始定时获取客户机列表 */
                    startClientListGet();
                }
            }
        });


    }

    /**
     * 定时循环
     */
    private Runnable runnableFile = () -> {
        startClientListGet();
        Timber.d("重新获取客户机列表");
    };

    private void startClientListGet() {
        mPresenter.getP2pClient();
        // Each round requests the list and re-posts itself after 500 ms. If a reply arrives at 1.2
        // s, requests at 0, 0.5 and 1.0 s have been sent.
        _handler.postDelayed(runnableFile, 500L);
    }

    private void removeRunable() {
        Timber.e("移出计时器");
        // Removes only the pending post; requests already sent can still deliver callbacks.
        _handler.removeCallbacks(runnableFile);
    }

    @Override
    public void getP2pInfoFail(String msg) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Timber.e("获取P2pInfo信息失败");
                hideLoading();
                // Even without P2P info, the stored clients are still listed, just without live
                // status.
                refreshList(null);
            }
        });

    }

    @Override
    public void getP2pClientSuc(ClientListEntity clientListEntity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Timber.e("获取客户机列表成功");
                // Stopping the timer first makes the first reply end the polling loop.
                removeRunable();

                if (clientListEntity.getRtcResponse() == null || clientListEntity.getRtcResponse().getOnlines() == null ||
                        clientListEntity.getRtcResponse().getOnlines().size() < 1) {
                    hideLoading();
                    refreshList(null);
                    P2pUtils.getInstance().closeSocket();
                } else {
                    refreshList(clientListEntity.getRtcResponse().getOnlines());
                    // Both the empty and the non-empty online list close the socket here.
                    P2pUtils.getInstance().closeSocket();
                }
            }
        });
    }

    @Override
    public void getP2pClientFail(String msg) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Timber.e("获取客户机列表失败");
                removeRunable();
                hideLoading();
                refreshList(null);
                P2pUtils.getInstance().closeSocket();
            }
        });
    }

    private void refreshList(List<ClientListEntity.OnlinesBean> onlinesBeanList) {
        /** 这里还是为了 结合最新的数据，做下简单的数据转换，为列表数据设置上实时状态 */
        if (onlinesBeanList == null || onlinesBeanList.size() < 1) {
            // Null and empty online lists both reach the presenter as null.
            mPresenter.convertData(curClientEntity.getSxwRespone().getClients(), null);
        } else {
            mPresenter.convertData(curClientEntity.getSxwRespone().getClients(), onlinesBeanList);
        }
    }

    @Override
    public void convertDataSuc(List<ClientLocalInfo> clientLocalInfos) {
        _handler.post(() -> {
            hideLoading();

            /** 首先清空之前的数据*/
            _clientList.clear();
            /** 更新最新的数据 */
            _clientList = clientLocalInfos;
            /** 将当前集合的引用传递给adapter*/
            _adapter.set_clientList(_clientList);
            _adapter.setNewData(_clientList);
            hideEmptyView();
        });
    }

    @Override
    public void delSuc() {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                // Closes the "deleting" dialog opened by the confirm button.
                DialogUtils.hideLoading();
                _clientList.remove(_curSelectItem);
                // Rebinds every row, so the first and last dividers are recomputed after the
                // removal.
                _adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void showMsg(String msg) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                // Clears both the dialog spinner and the list indicator, whichever of them is
                // showing.
                DialogUtils.hideLoading();
                hideLoading();
                ToastUtils.showShortToast(msg);
            }
        });
    }


    /**************** ui区域  *************/

    private void showLoading() {
        _swipeToLoadLayout.setRefreshing(true);
    }

    private void hideLoading() {
        // Stops whichever indicator matches the last refresh or load-more gesture.
        if (isRefresh) {
            _swipeToLoadLayout.setRefreshing(false);
        } else {
            _swipeToLoadLayout.setLoadingMore(false);
        }
    }

    private void showEmptyView(String tips) {
        // The same TextView also serves the not-enabled state, so its background image is cleared
        // here.
        _emptyTips.setBackgroundResource(R.color.transparent);
        _emptyTips.setVisibility(View.VISIBLE);
        _emptyTips.setText(tips);
        _swipeToLoadLayout.setVisibility(View.GONE);
    }

    private void showNoSetView() {
        // Text is cleared so only the background image shows.
        _emptyTips.setText("");
        _emptyTips.setVisibility(View.VISIBLE);
        _emptyTips.setBackgroundResource(R.mipmap.client_unopen_bg);
        _swipeToLoadLayout.setVisibility(View.GONE);
    }

    private void hideEmptyView() {
        _emptyTips.setVisibility(View.GONE);
        _swipeToLoadLayout.setVisibility(View.VISIBLE);
    }



    /******************** 弹窗相关 ***************************/
    // 记住当前选中的Item
    private ClientLocalInfo _curSelectItem;

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Kept for the dialog, deletion and remote callbacks that follow.
            _curSelectItem = (ClientLocalInfo) adapter.getItem(position);
            // Online status 1 picks one dialog variant and any other status picks the other; the
            // numbers go to TDialogUtils as they are.
            if (_curSelectItem.getOnlineStatus() == 1) {
                TDialogUtils.getInstance().showBottomListDialog(getHoldingActivity(),
                        TDialogUtils.getBottomTitle(29, _curSelectItem.getClientName()),
                        TDialogUtils.getItemList(29, null), clientPopListener);
            } else {
                TDialogUtils.getInstance().showBottomListDialog(getHoldingActivity(),
                        TDialogUtils.getBottomTitle(30, _curSelectItem.getClientName()),
                        TDialogUtils.getItemList(30, null), clientPopListener);
            }
        }
    };

    private TDialogUtils.OnTDialogBottomListListener clientPopListener = new TDialogUtils.OnTDialogBottomListListener() {
        @Override
        public void onClickItem(String tag) {
            // Each tag is compared with an exact label; a tag matching no case does nothing, and
            // "唤醒" only shows a toast.
            switch (tag) {
                case "查看详情":
                    mPresenter.goDetail(_enBarId, _curSelectItem);
                    break;
                case "远程监视":
                    goRemote(2);
                    break;
                case "远程控制":
                    goRemote(1);
                    break;
                case "唤醒":
                    ToastUtils.showShortToast("唤醒");
                    break;
                case "删除":
                    // Deletion starts only from the right button of this confirmation dialog.
                    TDialogUtils.getInstance().showCenterTipsDialog(getHoldingActivity(), 15,
                            "", delListener);
                    break;
            }
        }

        @Override
        public void onDialogCancel() {

        }
    };

    private TDialogUtils.OnTDialogTwoBtnListener delListener = new TDialogUtils.OnTDialogTwoBtnListener() {
        @Override
        public void onLeftBtnClick() {

        }

        @Override
        public void onRightBtnClick() {
            DialogUtils.showLoading(getHoldingActivity(), "删除中...");
            // The client to delete is identified by its IP list string; delSuc later removes
            // _curSelectItem from the list.
            mPresenter.delClient(_enBarId, _curSelectItem.getIpList());
        }

        @Override
        public void onDialogCancel() {

        }
    };

    private void goRemote(int type) {
        // Every value is passed as a string; type 1 comes from remote control and type 2 from
        // remote monitoring.
        Bundle bundle = new Bundle();
        //远程类型
        bundle.putString("remoteType", "" + type);
        //memberId
        bundle.putString("memberId", _enBarId);
        //客户机类型
        bundle.putString("clientType", "2");
        //客户机ip
        bundle.putString("clientIp", _curSelectItem.getIpList());
        //客户机port
        bundle.putString("clientPort", _curSelectItem.getListenPort());
        // 客户机的product信息
        bundle.putString("clientRcProduct", _curSelectItem.getRcProduct() + "");
        //客户机名
        bundle.putString("computerName", _curSelectItem.getClientName());

        ARouterUtils.goActWithBundle("/remote/forward", bundle);
    }


    private CustomTitleBar.TitleClickListener titleListener = new CustomTitleBar.TitleClickListener() {
        @Override
        public void onLeftClick() {
            // The left title button closes the whole host activity.
            getActivity().finish();
        }

        @Override
        public void onRightButton1Click() {

        }

        @Override
        public void onRightButton2Click() {

        }
    };
}
