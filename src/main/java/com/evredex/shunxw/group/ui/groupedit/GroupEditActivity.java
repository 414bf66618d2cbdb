/*
 * Screen for creating a bar group or editing an existing one, where the user types a group name
 * and builds a list of bars shown in a swipeable list backed by GroupEditAdapter. The mode comes
 * from the launch extras. In edit mode the presenter loads the group, and the result fills both
 * the adapter and a separate snapshot that is later used to detect changes. Bars are replaced
 * wholesale by the selection screen's result, removed one at a time through a swipe menu and a
 * confirmation dialog, and saved through the presenter. Leaving with unsaved changes asks whether
 * to discard them or submit.
 */
package com.evredex.shunxw.group.ui.groupedit;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.model.DataSelectEntity;
import com.telvovio.libcommon.utils.DensityUtil;
import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.TDialogUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.group.R;
import com.evredex.shunxw.group.entity.GroupEditEntity;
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
 * 分组新建/编辑页面
 */

@Route(path = "/group/edit")
public class GroupEditActivity extends MVPBaseActivity<GroupEditContract.View, GroupEditPresenter> implements View.OnClickListener, GroupEditContract.View {
    private SwipeMenuRecyclerView _recycleBar;
    private CustomTitleBar _titleBar;
    private EditText _groupName;
    private ImageView _groupDel;
    private TextView _emptyTips;
    private TextView _submit;
    /**
     * bar列表adapter
     */
    private GroupEditAdapter _adapter;
    /**
     * 当前要删除的item
     */
    private GroupEditEntity.EditBar _curDelItem;
    /**
     * 页面类型
     * 1.新建
     * 2.编辑
     */
    private int funcType = 1;
    /**
     * 编辑时传递进来的分组名
     */
    private String groupName = "";
    /**
     * 编辑时传递进来的分组id
     */
    private String groupId = "";
    /**
     * 进入编辑时，保留原始数据
     */
    private List<GroupEditEntity.EditBar> _oldList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_edit;
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
    }

    /**
     * 初始化视图
     */
    private void assignViews() {
        _titleBar = findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleClickListener);
        _groupName = findViewById(R.id.group_name);
        // Both listeners drive the clear button: the watcher re-checks it after every edit, and
        // the focus listener hides it when the field loses focus.
        _groupName.addTextChangedListener(groupNameWatcher);
        _groupName.setOnFocusChangeListener(groupNameFoucesListener);
        _groupDel = findViewById(R.id.group_del);
        _groupDel.setOnClickListener(this);
        _recycleBar = findViewById(R.id.recycle_bar);
        _emptyTips = findViewById(R.id.empty_tips);
        _submit = findViewById(R.id.submit);
        _submit.setOnClickListener(this);
        //初始化适配器
        initRecycle();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.group_del) {//清除输入框内的文本
            _groupName.setText("");
        } else if (id == R.id.submit) {//提交
            doSubmit();
        }
    }

    @Override
    protected void initMvpData() {
        super.initMvpData();
        // With no extras, funcType keeps its default of 1 but changeView is not called, so the
        // empty-list hint is not shown.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            funcType = bundle.getInt("pageParam");
            //编辑模式下
            if (funcType == 2) {
                // In create mode groupId keeps its initial value, and doSubmit still passes it to
                // saveGroup.
                groupName = bundle.getString("groupName");
                groupId = bundle.getString("groupId");
            }
            changeView();
        }
    }

    /**
     * 根据条件修改页面
     */
    private void changeView() {
        //新建分组
        if (funcType == 1) {
            showEmptyView("没有网吧，点击右上角进行添加~");
        }
        //编辑分组
        if (funcType == 2) {
            //设置名字
            _groupName.setText(groupName);
            //设置鼠标位置
            _groupName.setSelection(_groupName.getText().toString().trim().length());
            //请求数据
            showLoading("加载中...");
            // Setting the text above already fired groupNameWatcher, so the clear button shows
            // before any focus change. The cursor goes to the trimmed length, so a name "ab " puts
            // it after "b". getGroupSuc or getGroupFail later hides this loading dialog.
            mPresenter.getGroupInfo(groupId);
        }
    }

    /**
     * 初始化适配器
     */
    private void initRecycle() {
        //设置layoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        _recycleBar.setLayoutManager(linearLayoutManager);
        _recycleBar.setHasFixedSize(true);//设置为固定，提高效率
        //设置itemanimator
        _recycleBar.setItemAnimator(new DefaultItemAnimator());
        //设置item创建菜单的监听器
        _recycleBar.setSwipeMenuCreator(swipeMenuCreator);
        //设置item的菜单的监听器
        _recycleBar.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        //设置adapter
        _adapter = new GroupEditAdapter(this, new ArrayList<GroupEditEntity.EditBar>());
        // The adapter starts with an empty list rather than null, so getData works before any data
        // arrives. In create mode the list stays empty until the selection screen returns.
        _recycleBar.setAdapter(_adapter);
    }

    @Override
    public void getGroupSuc(final GroupEditEntity entity) {
        // Posts the handling to the UI thread, so the view updates run there whatever thread the
        // presenter's callback arrives on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // A result other than 1 and a missing or empty bar array both end at the same
                // empty view, leaving the adapter and _oldList unchanged.
                if (entity.getResult() != 1) {
                    Timber.e("结果：" + entity.getResult() + ",未找到网吧数据");
                    showEmptyView("没有网吧数据~");
                    return;
                }
                if (entity.getSxwRespone() == null || entity.getSxwRespone().getBarArray() == null || entity.getSxwRespone().getBarArray().size() < 1) {
                    Timber.e("结果：" + entity.getResult() + ",SxwRespone或getBarArray空");
                    showEmptyView("没有网吧数据~");
                } else {
                    // _oldList keeps the server's list itself while the adapter gets a copy,
                    // because removeItem mutates the adapter's list in place. Sharing one list
                    // would make later removals invisible to isDataChanged.
                    _oldList = entity.getSxwRespone().getBarArray();
                    _adapter.setNewData(new ArrayList<>(entity.getSxwRespone().getBarArray()));
                    hideEmptyView();
                }
            }
        });
    }

    @Override
    public void getGroupFail(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // showMsg posts a further runnable that calls hideLoading again and shows the
                // message as a toast.
                showMsg(msg);
                showEmptyView("未获取到网吧数据");
            }
        });
    }


    /**
     * 创建列表item菜单
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // 各种文字和图标属性设置。
            //添加右侧menu
            SwipeMenuItem item = new SwipeMenuItem(GroupEditActivity.this);
            // Every row gets the same single right-side remove item regardless of position. Width
            // and height are converted from dp to pixels.
            item.setText("移除");
            item.setTextSize(18);
            item.setTextColor(Color.WHITE);
            item.setBackground(new ColorDrawable(Color.parseColor("#ff3b2f")));
            item.setWidth(DensityUtil.dp2px(65));
            item.setHeight(DensityUtil.dp2px(60));
            rightMenu.addMenuItem(item);
        }
    };
    /**
     * item菜单监听器
     */
    private SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The clicked row is remembered in _curDelItem because the dialog callback receives no
            // position. The menu is closed before the dialog opens.
            int adapterPosition = menuBridge.getAdapterPosition();
            _curDelItem = _adapter.getItem(adapterPosition);
            _recycleBar.smoothCloseMenu();
            //弹框提示
            TDialogUtils.getInstance().showCenterTipsDialog(GroupEditActivity.this, Gravity.CENTER, "", delListener);
        }
    };
    /**
     * 删除按钮的监听事件
     */
    private TDialogUtils.OnTDialogTwoBtnListener delListener = new TDialogUtils.OnTDialogTwoBtnListener() {
        @Override
        public void onLeftBtnClick() {

        }

        @Override
        public void onRightBtnClick() {
            // Removal happens only on the right button; the left button and cancel keep the row.
            // removeItem matches by EditBar.equals, so among equal duplicates only the first one
            // goes.
            _adapter.removeItem(_curDelItem);
        }

        @Override
        public void onDialogCancel() {
        }
    };
    /**
     * 输入框内容变化监听器
     */
    private TextWatcher groupNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change, including programmatic setText calls such as the one in
            // changeView and the clear button's.
            checkPhotoText();
        }
    };
    /**
     * 输入框获取失去焦点监听器
     */
    private View.OnFocusChangeListener groupNameFoucesListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                checkPhotoText();
            } else {
                _groupDel.setVisibility(View.GONE);
            }
        }
    };
    /**
     * 顶部titleBar点击监听
     */
    private CustomTitleBar.TitleClickListener titleClickListener = new CustomTitleBar.TitleClickListener() {
        @Override
        public void onLeftClick() {//返回
            // Takes the same path as the system back key: goFrontPage(false) checks for unsaved
            // changes first.
            goFrontPage(false);
        }

        @Override
        public void onRightButton1Click() {//添加网吧
            // Sends the barId of each current row to the selection screen under request code 1,
            // which onActivityResult handles. Saving uses each row's id instead.
            mPresenter.goBarSelect(GroupEditActivity.this, mPresenter.getListStr(_adapter.getData()));
        }

        @Override
        public void onRightButton2Click() {

        }
    };

    /**
     * 提交申请
     */
    private void doSubmit() {
        // Checks the trimmed name first, then the bar list. The loading dialog is shown only after
        // both checks pass, so each early return leaves no dialog open.
        String name = _groupName.getText().toString().trim();
        if (name.equals("")) {
            ToastUtils.showShortToast("请输入分组名");
            return;
        }
        if (_adapter.getData().size() < 1) {
            ToastUtils.showShortToast("请至少添加一个网吧");
            return;
        }
        showLoading("保存中...");
        // The bar list goes out as a comma-joined string of each row's id, together with the
        // groupId received in edit mode.
        mPresenter.saveGroup(name, mPresenter.getStrByList(_adapter.getData()), groupId);
    }


    @Override
    public void saveSuc(final BaseModel model) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Only result 1 counts as saved, which notifies listeners and closes the page. Any
                // other result keeps the page open and shows the server message or a fallback
                // text.
                if (model.getResult() == 1) {
                    goFrontPage(true);
                } else {
                    String msg = model.getMsg();
                    if (msg.equals("")) {
                        msg = "分组信息保存失败";
                    }
                    ToastUtils.showShortToast(msg);
                }
            }
        });
    }

    @Override
    public void saveFail(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showMsg(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //网吧筛选页
        if (requestCode == 1 && resultCode == 5) {
            if (data != null) {
                List<DataSelectEntity> resList = (ArrayList<DataSelectEntity>) data.getSerializableExtra("selectList");
                // A missing or empty selection returns early, so the current list is kept rather
                // than cleared.
                if (resList == null || resList.size() < 1) {
                    return;
                }
                // The selection replaces the whole list instead of appending to it. Each
                // DataSelectEntity maps itemId to barId, enItemId to id and itemName to barName,
                // so three selected entries become three rows in the same order.
                List<GroupEditEntity.EditBar> list = new ArrayList<>();
                for (int i = 0; i < resList.size(); i++) {
                    GroupEditEntity.EditBar editBar = new GroupEditEntity.EditBar();
                    editBar.setBarId(resList.get(i).getItemId());
                    editBar.setId(resList.get(i).getEnItemId());
                    editBar.setBarName(resList.get(i).getItemName());
                    list.add(editBar);
                }
                hideEmptyView();
                _adapter.setNewData(list);
            }
        }
    }

    @Override
    public void showMsg(final String msg) {
        // Also closes the loading dialog, which is why the presenter's parameter-error path needs
        // no separate hideLoading.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtils.showShortToast(msg);
            }
        });
    }

    private void showLoading(String msg) {
        DialogUtils.showLoading(this, msg);
    }

    private void hideLoading() {
        DialogUtils.hideLoading();
    }

    /**
     * The list and the tip text are shown one at a time: showEmptyView hides the list, and
     * hideEmptyView shows it again.
     */
    private void showEmptyView(String tips) {
        _recycleBar.setVisibility(View.GONE);
        _emptyTips.setVisibility(View.VISIBLE);
        _emptyTips.setText(tips);
    }

    private void hideEmptyView() {
        _recycleBar.setVisibility(View.VISIBLE);
        _emptyTips.setVisibility(View.GONE);
    }

    //判断显示或隐藏删除按钮
    private void checkPhotoText() {
        // Whitespace-only text counts as empty, so "  " keeps the clear button hidden.
        if (_groupName.getText().toString().trim().length() == 0) {
            _groupDel.setVisibility(View.GONE);
        } else {
            _groupDel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 返回
     */
    private void goFrontPage(boolean isSaved) {
        // On an unsaved exit, unchanged data closes the page at once. Changed data opens a dialog
        // whose left button discards and whose right button runs doSubmit. A successful save
        // instead posts the groupedit event with true before closing.
        if (!isSaved) {
            if (!mPresenter.isDataChanged(funcType, _groupName.getText().toString().trim(), _adapter.getData(), groupName, _oldList)) {
                finish();
            } else {
                //弹框提示
                TDialogUtils.getInstance().showCenterTipsDialog(GroupEditActivity.this, 11, "", dataChangeListener);
            }

        } else {
            EventBusCode.sendEvent(EventBusCode.code_groupedit, isSaved);
            finish();
        }
    }

    /**
     * 退出编辑时弹框监听
     */
    private TDialogUtils.OnTDialogTwoBtnListener dataChangeListener = new TDialogUtils.OnTDialogTwoBtnListener() {
        @Override
        public void onLeftBtnClick() {
            finish();
        }

        @Override
        public void onRightBtnClick() {
            // Submitting from here goes through the same checks, so an empty name or list only
            // shows a toast and the page stays open.
            doSubmit();
        }

        @Override
        public void onDialogCancel() {

        }
    };

    @Override
    public void onBackPressed() {
        // The back key goes through goFrontPage, so a changed page asks before closing.
        goFrontPage(false);
    }

}
