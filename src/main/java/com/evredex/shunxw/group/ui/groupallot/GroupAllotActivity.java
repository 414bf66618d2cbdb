/*
 * Shows the groups or maintainers already allotted to the record whose id comes from the barId
 * extra, and lets the user add entries through a selection screen or remove one by swiping a row.
 * The pageParam extra picks the mode: 1 uses the presenter's group calls and 2 its maintainer
 * calls. Presenter results arrive through the contract's View methods, and each one posts its UI
 * work with runOnUiThread, so they may be called off the main thread. A swipe click stores the row
 * in _curDelItem, a confirm dialog then calls delItem, and delSuc removes that same stored row
 * from the adapter.
 */
package com.evredex.shunxw.group.ui.groupallot;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libcommon.model.DataSelectEntity;
import com.telvovio.libcommon.utils.DensityUtil;
import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.TDialogUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.group.R;
import com.evredex.shunxw.group.entity.AllotEntity;
import com.evredex.shunxw.group.entity.AllotEntity.GroupAllotResponse;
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
 * Registered with ARouter under this path, so it can be opened by path instead of by class.
 */
@Route(path = "/group/allot")
public class GroupAllotActivity extends MVPBaseActivity<GroupAllotContract.View, GroupAllotPresenter> implements GroupAllotContract.View {
    private CustomTitleBar _titleBar;
    private TextView _tvName;
    private View _dd1, _dd2;
    private SwipeMenuRecyclerView _recycleView;
    private TextView _emptyTips;

    private GroupAllotAdapter _adapter;

    /**
     * Stays 1 only when no extras arrive, and in that case changeView and queryData never run and
     * the list stays empty.
     */
    private int funcType = 1;//功能类型 1:分配分组 2:分配维护人
    /**
     * Replaced in initMvpData; Bundle.getString returns null when the barId key is absent, and
     * that null is then passed to every presenter call.
     */
    private String enBarId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_allot;
    }

    @Override
    protected void initView() {
        super.initView();

        assignViews();
    }

    //初始化view
    private void assignViews() {
        _titleBar = findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleClickListener);
        _tvName = findViewById(R.id.tv_name);
        _dd1 = findViewById(R.id.dd_1);
        _dd2 = findViewById(R.id.dd_2);
        _recycleView = findViewById(R.id.recycle_view);
        _emptyTips = findViewById(R.id.empty_tips);

        // Must come after the findViewById calls above, because initRecycle configures
        // _recycleView.
        initRecycle();
    }

    //初始化列表
    private void initRecycle() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        _recycleView.setLayoutManager(layoutManager);
        _recycleView.setHasFixedSize(true);
        _recycleView.setItemAnimator(new DefaultItemAnimator());
        _recycleView.setSwipeMenuCreator(swipeMenuCreator);
        _recycleView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        // The adapter gets its own mutable ArrayList because setNewData clears and refills that
        // list in place; an immutable list would throw there.
        _adapter = new GroupAllotAdapter(this, new ArrayList<>());
        _recycleView.setAdapter(_adapter);
    }

    @Override
    protected void initMvpData() {
        super.initMvpData();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing pageParam, which matches neither mode, so no
            // title is set and no list request is made.
            funcType = bundle.getInt("pageParam");

            enBarId = bundle.getString("barId");

            changeView();
            queryData();
        }

    }

    //初始化页面数据
    private void changeView() {
        if (funcType == 1) {
            _titleBar.setMiddleTitle("分配到分组");
            _tvName.setText("所在分组");
        }

        if (funcType == 2) {
            _titleBar.setMiddleTitle("分配维护人");
            _tvName.setText("维护人");
        }
    }

    //查询列表
    private void queryData() {
        // The dialog is hidden again by getListSuc, getListFail or showMsg.
        showLoading("加载中...");
        switch (funcType) {
            case 1:
                //分配到分组
                mPresenter.barGroupList(enBarId);
                break;
            case 2:
                //分配维护人
                mPresenter.getMaintainList(enBarId);
                break;
        }
    }


    @Override
    public void getListSuc(List<AllotEntity.GroupAllotResponse> list) {
        // Shows the list even when the returned list is empty, because the empty tip is only shown
        // on failure or after the last row is removed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showEmptyTips(false, "");
                _adapter.setNewData(list);
            }
        });

    }

    //显示失败
    @Override
    public void getListFail(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showEmptyTips(true, "暂无相关数据哦~");
            }
        });
    }

    @Override
    public void saveSuc() {//保存成功
        // No loading dialog is shown for a save, so this only logs and posts code_groupe_allot on
        // the event bus.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Timber.e("保存成功");
                EventBusCode.sendEvent(EventBusCode.code_groupe_allot, "group_allot");
            }
        });
    }

    //侧滑菜单
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Every row gets the same single red remove item on the right side; position is not
            // used.
            SwipeMenuItem deleteItem = new SwipeMenuItem(GroupAllotActivity.this);
            deleteItem.setText("移除");
            deleteItem.setTextSize(18);
            deleteItem.setTextColor(Color.WHITE);
            deleteItem.setBackground(new ColorDrawable(Color.parseColor("#ff3b2f")));

            //设置宽高
            deleteItem.setWidth(DensityUtil.dp2px(65));
            deleteItem.setHeight(DensityUtil.dp2px(60));
            rightMenu.addMenuItem(deleteItem);

        }
    };

    /**
     * Row picked by the last swipe-menu click; delItem sends its ids and delSuc removes this same
     * object from the adapter.
     */
    private GroupAllotResponse _curDelItem;

    //点击事件
    private SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            int adapterPosition = menuBridge.getAdapterPosition();

            _curDelItem = _adapter.getItem(adapterPosition);
            // The menu is closed before the dialog opens, so the row is already back in place
            // whether the user confirms or not.
            _recycleView.smoothCloseMenu();

            switch (funcType) {
                case 1:
                    // Dialog type depends on the mode: type 17 with empty text for groups, type 18
                    // with the row's name for maintainers.
                    TDialogUtils.getInstance().showCenterTipsDialog(GroupAllotActivity.this, 17, "", delListener);

                    break;
                case 2:
                    TDialogUtils.getInstance().showCenterTipsDialog(GroupAllotActivity.this, 18
                            , _curDelItem.getItemName(), delListener);
                    break;
            }
        }
    };

    /**
     * Only the right button starts a removal; the left button and cancel leave the row and
     * _curDelItem as they are.
     */
    private TDialogUtils.OnTDialogTwoBtnListener delListener = new TDialogUtils.OnTDialogTwoBtnListener() {
        @Override
        public void onRightBtnClick() {
            showLoading("移除中...");
            delItem();
        }

        @Override
        public void onDialogCancel() {

        }

        @Override
        public void onLeftBtnClick() {

        }
    };

    //点击添加按钮：
    private CustomTitleBar.TitleClickListener titleClickListener = new CustomTitleBar.TitleClickListener() {
        @Override
        public void onLeftClick() {
            GroupAllotActivity.this.finish();
        }

        @Override
        public void onRightButton1Click() {
            //跳转到选择分组页面或者选择维护人页面
            mPresenter.goSelect(GroupAllotActivity.this, funcType, mPresenter.getListStr(_adapter.getData()));

        }

        @Override
        public void onRightButton2Click() {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 5 is handled; any other result goes no further than
        // the super call.
        if (requestCode==1&&resultCode==5){//选择结果返回
            if (data==null){
                return;
            }

            ArrayList<DataSelectEntity> list = (ArrayList<DataSelectEntity>) data.getSerializableExtra("selectList");
            // A missing or empty selection returns without changing the list or saving anything.
            if (list==null||list.size()<1)return;
            List<GroupAllotResponse> newList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                GroupAllotResponse groupAllotResponse = new GroupAllotResponse();
                groupAllotResponse.setItemId(list.get(i).getItemId());
                groupAllotResponse.setEnItemId(list.get(i).getEnItemId());
                groupAllotResponse.setItemName(list.get(i).getItemName());
                // The count is turned into text by string concatenation, so 3 becomes "3".
                groupAllotResponse.setItemNum(""+list.get(i).getItemNum());
                newList.add(groupAllotResponse);
            }
            showEmptyTips(false,"");
            // The selection replaces the shown list instead of being appended to it, and saveData
            // sends ids for exactly these rows.
            _adapter.setNewData(newList);

            //在此处保存数据
            saveData(newList);
        }
    }

    /**
     * getIdStrByList turns the rows into one id string; the mode decides whether it goes to
     * saveToGroup or saveToTechnician.
     */
    private void saveData(List<GroupAllotResponse> list) {
        if (funcType==1){//添加到分组页面
            mPresenter.saveToGroup(enBarId,mPresenter.getIdStrByList(list));
        }
        if (funcType==2){//分配到维护人
            mPresenter.saveToTechnician(enBarId,mPresenter.getIdStrByList(list));
        }

    }

    //删除
    private void delItem() {
        // The two delete calls take their ids in different orders: the group call takes the record
        // id first, the maintainer call takes the row id first.
        if (funcType == 1) {
            mPresenter.delGroupBar(enBarId, _curDelItem.getEnItemId());
        }
        if (funcType == 2) {
            mPresenter.delTechnologeBar(_curDelItem.getEnItemId(), enBarId);
        }
    }

    @Override
    public void delSuc() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();

                ToastUtils.showShortToast("移除成功");
                // Removes the row stored when the swipe was clicked, then shows the empty tip if
                // that was the last row.
                _adapter.removeItem(_curDelItem);
                if (_adapter.getData().size()<1){
                    showEmptyTips(true,"暂无相关数据哦~");
                }
                EventBusCode.sendEvent(EventBusCode.code_groupe_remove, "group_remove");
            }
        });

    }

    //请求失败提示消息
    @Override
    public void showMsg(String msg) {
        // Used for request failures; it clears the loading dialog so a failed list, save or delete
        // does not leave it open.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtils.showShortToast(msg);
            }
        });
    }

    //显示隐藏空数据提示
    private void showEmptyTips(boolean isShow, String tips) {
        // The list and the tip are never visible together; hiding the tip also clears its text.
        if (!isShow) {
            _recycleView.setVisibility(View.VISIBLE);
            _emptyTips.setVisibility(View.GONE);
            _emptyTips.setText("");
        } else {
            _recycleView.setVisibility(View.GONE);
            _emptyTips.setVisibility(View.VISIBLE);
            _emptyTips.setText(tips);
        }
    }

    //显示加载
    private void showLoading(String tips) {
        DialogUtils.showLoading(GroupAllotActivity.this, tips);
    }

    //隐藏加载
    private void hideLoading() {
        DialogUtils.hideLoading();
    }
}
