/*
 * Screen, reached through the /client/routerlist route, that lists the routers of the bar named by
 * the "enBarId" argument. A pull-to-refresh calls the presenter's queryRoutes, and querySuc either
 * fills the adapter or shows an empty-state text. Tapping a row asks for the router's access
 * address and opens the URL built by getRouterUrl with an ACTION_VIEW intent. Swiping a row shows
 * a delete menu, and the chosen row is kept in curDelItem until delSuc removes it. Every presenter
 * callback posts its UI work to _handler, so the callbacks can arrive on any thread.
 */
package com.evredex.shunxw.client.ui.routerlist;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.telvovio.libcommon.base.mvp.MVPLazyFragment;
import com.telvovio.libcommon.utils.DensityUtil;
import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.refresh.OnRefreshListener;
import com.telvovio.libcommon.widgets.refresh.SwipeToLoadLayout;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.client.R;
import com.evredex.shunxw.client.entity.RouterAccessEntity;
import com.evredex.shunxw.client.entity.RouterEntity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

import timber.log.Timber;

//路由器列表
@Route(path = "/client/routerlist")
public class RouterListFragment extends MVPLazyFragment<RouterListContract.View, RouterListPresenter> implements RouterListContract.View {
    private SwipeToLoadLayout _swipeToLoadLayout;
    private SwipeMenuRecyclerView _swipeTarget;
    private TextView _emptyTips;
    private CustomTitleBar _titleBar;
    private RouterListAdapter _adapter;
    /**
     * Stays an empty string if no arguments were given, and becomes null if the arguments lack the
     * "enBarId" key.
     */
    private String _barId = "";
    /**
     * Decides which indicator hideLoading stops: the refresh indicator when true, the load-more
     * indicator when false.
     */
    private boolean isRefresh = true;
    /**
     * Set just before a delete request and read in delSuc. Only one pending delete is tracked, so
     * starting a second delete replaces the first one.
     */
    private RouterEntity.RoutesBean curDelItem;


    @Override
    protected int getLayoutId() {
        return R.layout.frag_router_list;
    }


    @Override
    protected void initView() {
        super.initView();
        assignViews();
    }

    private void assignViews() {
        _titleBar = (CustomTitleBar) getView().findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleListener);

        _swipeToLoadLayout = (SwipeToLoadLayout) getView().findViewById(R.id.swipeToLoadLayout);
        _swipeToLoadLayout.setOnRefreshListener(refreshListener);

        _swipeTarget = (SwipeMenuRecyclerView) getView().findViewById(R.id.swipe_target);
        _emptyTips = (TextView) getView().findViewById(R.id.empty_tips);

        initRecycle();
    }

    private void initRecycle() {
        LinearLayoutManager manager = new LinearLayoutManager(getHoldingActivity(), LinearLayoutManager.VERTICAL, false);
        _swipeTarget.setLayoutManager(manager);
        _swipeTarget.setHasFixedSize(true);
        _swipeTarget.setItemAnimator(new DefaultItemAnimator());
        _swipeTarget.setSwipeMenuCreator(swipeMenuCreator);
        _swipeTarget.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        _adapter = new RouterListAdapter(getHoldingActivity(), new ArrayList<>());
        _swipeTarget.setAdapter(_adapter);
        _adapter.seOnItemClickListener(onItemClickListener);
    }


    /**
     * Shows a modal loading dialog, which getAccessSuc or getAccessFail dismisses.
     */
    private RouterListAdapter.OnItemClickListener onItemClickListener = bean -> {
        DialogUtils.showLoading(getHoldingActivity(), "加载中...");
        mPresenter.routeAccess(bean.getEnRouteId());
    };

    @Override
    protected void initMvpData() {
        super.initMvpData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            _barId = bundle.getString("enBarId");
            // Only turns on the refresh indicator. The router query itself is sent from the
            // refresh listener.
            showLoading();
        }
    }

    @Override
    public void querySuc(RouterEntity routerEntity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // A result of 2 means no router has been configured. A missing response or an
                // empty route list shows a different empty message, and only a non-empty list
                // reaches the adapter.
                if (routerEntity.getResult() == 2) {
                    Timber.e("结果：" + routerEntity.getResult() + ",未设置路由器");
                    showEmptyView("还没有配置路由器");
                    return;
                }
                if (routerEntity.getSxwRespone() == null || routerEntity.getSxwRespone().getRoutes() == null ||
                        routerEntity.getSxwRespone().getRoutes().size() < 1) {
                    Timber.e("结果：" + routerEntity.getResult() + ",SxwRespone或getRoutes空");
                    showEmptyView("没有路由器数据~");
                    return;
                }
                hideEmptyView();
                _adapter.setNewData(routerEntity.getSxwRespone().getRoutes());
            }
        });
    }

    @Override
    public void queryFail(String msg) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                Timber.e("获取路由器数据失败");
                showEmptyView("没有路由器数据异常~");
            }
        });
    }

    @Override
    public void getAccessSuc(RouterAccessEntity routerAccessEntity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                DialogUtils.hideLoading();
                // A usable address needs both result 0 and a non-null response. The presenter
                // combines the uuId and url into the address that is opened.
                if (routerAccessEntity.getResult() != 0 || routerAccessEntity.getSxwRespone() == null) {
                    ToastUtils.showShortToast("获取访问地址失败");
                    return;
                }
                RouterAccessEntity.RouterAccessInfo info = routerAccessEntity.getSxwRespone();
                Uri uri = Uri.parse(mPresenter.getRouterUrl(info.getUuId(), info.getUrl()));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    @Override
    public void getAccessFail(String msg) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                DialogUtils.hideLoading();
                showMsg(msg);
            }
        });
    }

    @Override
    public void delSuc() {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                DialogUtils.hideLoading();
                ToastUtils.showShortToast("删除成功");
                // Removes the row remembered when the delete was started, not whatever row is at
                // that position now.
                _adapter.removeItem(curDelItem);
                _adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void delFail(String msg) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                DialogUtils.hideLoading();
                ToastUtils.showShortToast(msg);
            }
        });
    }

    private CustomTitleBar.TitleClickListener titleListener = new CustomTitleBar.TitleClickListener() {
        @Override
        public void onLeftClick() {
            getActivity().finish();
        }

        @Override
        public void onRightButton1Click() {

        }

        @Override
        public void onRightButton2Click() {

        }
    };

    private void showLoading() {
        _swipeToLoadLayout.setRefreshing(true);
    }

    private void hideLoading() {
        if (isRefresh) {
            _swipeToLoadLayout.setRefreshing(false);
        } else {
            _swipeToLoadLayout.setLoadingMore(false);
        }
    }

    private void showEmptyView(String msg) {
        _emptyTips.setVisibility(View.VISIBLE);
        _emptyTips.setText(msg);
        _swipeToLoadLayout.setVisibility(View.GONE);
    }

    private void hideEmptyView() {
        _emptyTips.setVisibility(View.GONE);
        _swipeToLoadLayout.setVisibility(View.VISIBLE);
    }

    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            isRefresh = true;
            mPresenter.queryRoutes(_barId);
        }

        @Override
        public void onLoadMore() {
            // There is no paging, so load-more only stops its own indicator and reports that there
            // is no more data.
            isRefresh = false;
            hideLoading();
            ToastUtils.showShortToast("没有更多数据");
        }
    };

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Each row gets one right-side delete button, 65dp wide and 60dp tall, with white
            // 18-size text on a solid colored background.
            SwipeMenuItem deleteItem = new SwipeMenuItem(getHoldingActivity()).setText("删除").setTextSize(18).setTextColor(
                    Color.WHITE).setBackground(new ColorDrawable(Color.parseColor("#ff3b2f"))).setWidth(
                    DensityUtil.dp2px(65)).setHeight(DensityUtil.dp2px(60));
            rightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The item is read by adapter position while the menu is still open, and the menu is
            // then closed before the request is sent.
            int adapterPosition = menuBridge.getAdapterPosition();
            curDelItem = _adapter.getItem(adapterPosition);
            _swipeTarget.smoothCloseMenu();
            DialogUtils.showLoading(getHoldingActivity(), "删除中...");
            mPresenter.delRoutes(curDelItem.getEnRouteId());
        }
    };

    @Override
    public void showMsg(String msg) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(msg);
            }
        });
    }
}
