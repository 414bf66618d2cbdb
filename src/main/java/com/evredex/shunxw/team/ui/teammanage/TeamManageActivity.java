/*
 * Shows two lists, pending applications and current team members, which are loaded by the
 * presenter's myTeam call. Tapping a row stores that row in _curApplyItem or _curTeamItem along
 * with its position, then opens either a bottom action list or a centre confirm dialog. The chosen
 * action sets curBusinessType and calls editUserStatus with a type from 1 to 4. The presenter
 * answers through getTeamSuc, getTeamFail, editSuc, editFail or showMsg, and each of these
 * switches to the UI thread before touching views. An event bus message updates one member's bar
 * count in place.
 */
package com.evredex.shunxw.team.ui.teammanage;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libcommon.model.EventMessage;
import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.TDialogUtils;
import com.telvovio.libcommon.utils.TDialogUtils.OnTDialogBottomListListener;
import com.telvovio.libcommon.utils.TDialogUtils.OnTDialogOneBtnListener;
import com.telvovio.libcommon.utils.TDialogUtils.OnTDialogTwoBtnListener;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.CommonLinearLayoutManager;
import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar.TitleClickListener;
import com.evredex.shunxw.team.R;
import com.evredex.shunxw.team.entity.TeamEntity;
import com.evredex.shunxw.team.entity.TeamEntity.ResponseApply;
import com.evredex.shunxw.team.entity.TeamEntity.ResponseTeam;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@Route(path = "/team/manage")
public class TeamManageActivity extends MVPBaseActivity<TeamManageContract.View, TeamManagePresenter>
        implements TeamManageContract.View {
    
    private CustomTitleBar _titleBar;
    private View _dd1;
    private RecyclerView _recycleApply;
    private TextView _tipApply;
    private View _dd2;
    private View _dd3;
    private RecyclerView _recycleTeam;
    private TextView _tipTeam;
    private View _dd4;
    
    /**
     * Initial backing list for the apply adapter; later rows arrive through setNewList in
     * getTeamSuc.
     */
    private List<ResponseApply> applyList = new ArrayList<>();
    private TeamApplyAdapter _applyAdapter;
    private List<ResponseTeam> myTeamList = new ArrayList<>();
    private TeadAdapter _teamAdapter;
    /**
     * Apply row last tapped, with its position recorded; the bottom dialog and editSuc types 1 and
     * 2 read it, so it must be set before they run.
     */
    private ResponseApply _curApplyItem;
    /**
     * Team row last tapped, with its position recorded; read by the bottom dialog, by
     * twoBtnListener for types 3 and 4, and by editSuc.
     */
    private ResponseTeam _curTeamItem;
    
    /**
     * Decides what twoBtnListener's right button does; each path assigns it just before opening
     * its centre dialog, because that one listener serves several dialogs.
     */
    private int curBusinessType;
    private static final int business_type_apply_reject = 19;//同意申请后分配网吧
    private static final int business_type_remove = 20;//移出团队
    private static final int business_type_removed = 21;//移出成功提示
    private static final int business_type_reapply = 22;//重新申请
    
    
    /**
     * Returning true lets this screen receive onReceiveEvent messages.
     */
    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }
    
    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        // The data is "userId,barCount", for example "u7,3": the member whose userId is "u7" gets
        // a bar count of 3.
        if (event.getCode() == EventBusCode.code_team_allotbar) {
            Timber.e("员工管理网吧变更 刷新列表");
            // data: "userId,barCount"
            String[] infoArry = event.getData().toString().split(",");
            ResponseTeam item = null;
            int pos = -1;
            List<ResponseTeam> datas = _teamAdapter.getData();
            // Linear search that stops at the first matching userId; if nothing matches, item
            // stays null and the list is left untouched.
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getUserId().equals(infoArry[0])) {
                    item = datas.get(i);
                    pos = i;
                    break;
                }
            }
            if (item != null) {
                item.setBarCount(Integer.parseInt(infoArry[1]));
                datas.set(pos, item);
                // The whole list is redrawn, even though only one row changed.
                _teamAdapter.notifyDataSetChanged();
            }
        }
        
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_staff_manage;
    }
    
    @Override
    protected void initView() {
        super.initView();
        assignViews();
    }
    
    /**
     * Binds the views and then builds both lists; initRecycle needs _recycleApply and _recycleTeam
     * to be assigned first.
     */
    private void assignViews() {
        _titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleClickListener);
        _dd1 = (View) findViewById(R.id.dd_1);
        _recycleApply = (RecyclerView) findViewById(R.id.recycle_apply);
        _tipApply = (TextView) findViewById(R.id.tip_apply);
        _dd2 = (View) findViewById(R.id.dd_2);
        _dd3 = (View) findViewById(R.id.dd_3);
        _recycleTeam = (RecyclerView) findViewById(R.id.recycle_team);
        _tipTeam = (TextView) findViewById(R.id.tip_team);
        _dd4 = (View) findViewById(R.id.dd_4);
        
        initRecycle();
    }
    
    private void initRecycle() {
        CommonLinearLayoutManager mLinearLayoutManager1 = new CommonLinearLayoutManager(this, CommonLinearLayoutManager.VERTICAL, false);
        mLinearLayoutManager1.setScrollEnabled(false);
        _recycleApply.setLayoutManager(mLinearLayoutManager1);
        // Both lists use the same row layout and get separate click listeners, so a tap fills the
        // matching _cur field.
        _applyAdapter = new TeamApplyAdapter(R.layout.activity_team_staff_item, applyList);
        _applyAdapter.setOnItemClickListener(applyItemClick);
        _recycleApply.setAdapter(_applyAdapter);
    
        CommonLinearLayoutManager mLinearLayoutManager2 = new CommonLinearLayoutManager(this, CommonLinearLayoutManager.VERTICAL, false);
        mLinearLayoutManager2.setScrollEnabled(false);
        _recycleTeam.setLayoutManager(mLinearLayoutManager2);
        _teamAdapter = new TeadAdapter(R.layout.activity_team_staff_item, myTeamList);
        _teamAdapter.setOnItemClickListener(teamItemClick);
        _recycleTeam.setAdapter(_teamAdapter);
    }
    
    @Override
    protected void initMvpData() {
        super.initMvpData();
        
        // The loading dialog stays up until getTeamSuc or getTeamFail hides it.
        showLoading();
        mPresenter.myTeam();
    }
    
    private BaseQuickAdapter.OnItemClickListener applyItemClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            _curApplyItem = (ResponseApply) adapter.getItem(position);
            // Storing the position lets editSuc type 2 remove this exact row later, for example
            // the third row at position 2.
            _curApplyItem.setPosition(position);
            TDialogUtils.getInstance().showBottomListDialog(TeamManageActivity.this, TDialogUtils.getBottomTitle(33, ""), TDialogUtils.getItemList(33, null), bottomDialogListener);
        }
    };
    
    private BaseQuickAdapter.OnItemClickListener teamItemClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            _curTeamItem = (ResponseTeam) adapter.getItem(position);
            _curTeamItem.setPosition(position);
            // Status 1 opens the bottom action list; any other status goes straight to the reapply
            // confirm, which sends type 4.
            if (_curTeamItem.getStatus() == 1) {
                //已同意
                TDialogUtils.getInstance().showBottomListDialog(TeamManageActivity.this, TDialogUtils.getBottomTitle(32, ""), TDialogUtils.getItemList(32, null), bottomDialogListener);
            } else {
                //重新申请
                curBusinessType = business_type_reapply;
                TDialogUtils.getInstance().showCenterTipsDialog(TeamManageActivity.this, curBusinessType, "", twoBtnListener);
            }
        }
    };
    
    private OnTDialogBottomListListener bottomDialogListener = new OnTDialogBottomListListener() {
        @Override
        public void onClickItem(String content) {
            // Matches on the label text of the item tapped in the bottom dialog. Remove asks for
            // confirmation with type 20, view bars opens allotment, allow sends type 1 and reject
            // sends type 2. The allow and reject items read _curApplyItem, while the others read
            // _curTeamItem.
            switch (content) {
                case "移出团队":
                    curBusinessType = business_type_remove;
                    TDialogUtils.getInstance().showCenterTipsDialog(TeamManageActivity.this, curBusinessType, "", twoBtnListener);
                    break;
                case "查看分配的网吧":
                    mPresenter.goBarAllot(_curTeamItem.getRealName(), _curTeamItem.getUserId());
                    break;
                case "允许申请":
                    showLoading();
                    mPresenter.editUserStatus(_curApplyItem.getUserId(), 1);
                    break;
                case "拒绝申请":
                    showLoading();
                    mPresenter.editUserStatus(_curApplyItem.getUserId(), 2);
                    break;
            }
        }
        
        @Override
        public void onDialogCancel() {
        
        }
    };
    
    private OnTDialogTwoBtnListener twoBtnListener = new OnTDialogTwoBtnListener() {
        @Override
        public void onLeftBtnClick() {
        }
        
        @Override
        public void onDialogCancel() {
            Timber.e("onDialogCancel");
        }
        
        @Override
        public void onRightBtnClick() {
            // Type 19 opens allotment for the accepted applicant, type 20 sends status 3, and type
            // 22 sends status 4. Type 21 is never handled here, because its dialog uses
            // oneBtnListener.
            if (curBusinessType == business_type_apply_reject) {
                mPresenter.goBarAllot(_curApplyItem.getRealName(), _curApplyItem.getUserId());
            }
            if (curBusinessType == business_type_remove) {
                showLoading();
                mPresenter.editUserStatus(_curTeamItem.getUserId(), 3);
            }
            if (curBusinessType == business_type_reapply) {
                showLoading();
                mPresenter.editUserStatus(_curTeamItem.getUserId(), 4);
            }
        
        }
    };
    
    /**
     * Attached only to the one-button tip shown after a removal; both callbacks only log.
     */
    private OnTDialogOneBtnListener oneBtnListener = new OnTDialogOneBtnListener() {
        @Override
        public void onMiddleBtnClick() {
            Timber.e("onMiddleBtnClick");
        }
        
        @Override
        public void onDialogCancel() {
            Timber.e("onDialogCancel");
        }
    };
    
    @Override
    public void getTeamSuc(TeamEntity entity) {
        runOnUiThread(() -> {
            hideLoading();
            // When the result is not 1 or the body is null, the loading dialog is hidden but both
            // lists keep their current contents.
            if (entity.getResult() != 1 || entity.getSxwRespone() == null) {
                return;
            }
            // A null or empty list shows the tip text in place of the list; otherwise the
            // adapter's rows are replaced.
            if (entity.getSxwRespone().getApply() != null && entity.getSxwRespone().getApply().size() >= 1) {
                showApplyEmpty(false, "");
                _applyAdapter.setNewList(entity.getSxwRespone().getApply());
            } else {
                Timber.e("没有申请数据");
                showApplyEmpty(true, "暂无申请记录");
            }
            if (entity.getSxwRespone().getMyTeam() != null && entity.getSxwRespone().getMyTeam().size() >= 1) {
                showTeamEmpty(false, "");
                _teamAdapter.setNewList(entity.getSxwRespone().getMyTeam());
            } else {
                Timber.e("没有团队数据");
                showTeamEmpty(true, "暂无成员数据");
            }
        });
    }
    
    @Override
    public void getTeamFail(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure both lists are hidden and both tips are shown, whatever msg says.
                hideLoading();
                showApplyEmpty(true, "暂无申请记录");
                showTeamEmpty(true, "暂无成员数据");
            }
        });
    }
    
    private TitleClickListener titleClickListener = new TitleClickListener() {
        @Override
        public void onLeftClick() {
            finish();
        }
        
        @Override
        public void onRightButton1Click() {
        }
        
        @Override
        public void onRightButton2Click() {
        }
    };
    
    @Override
    public void editSuc(int type) {
        //1/2 申请操作  3/4 团队操作
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtils.showShortToast("操作成功");
                // type is the same value that was passed to editUserStatus, so it tells which
                // action finished.
                switch (type) {
                    case 1:
                        //同意申请
                        //刷新列表界面 并 弹出分配网吧界面
                        _handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initMvpData();
                            }
                        }, 500);
                        curBusinessType = business_type_apply_reject;
                        TDialogUtils.getInstance().showCenterTipsDialog(TeamManageActivity.this, curBusinessType, _curApplyItem.getRealName(), twoBtnListener);
                        break;
                    case 2:
                        //拒绝申请
                        _applyAdapter.remove(_curApplyItem.getPosition());
                        break;
                    case 3:
                        //移出团队
                        _handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initMvpData();
                            }
                        }, 500);
                        
                        //刷新列表
                        initMvpData();
                        //弹出一键回收界面
                        curBusinessType = business_type_removed;
                        // Uses oneBtnListener, so this dialog only informs and triggers no further
                        // request.
                        TDialogUtils.getInstance().showCenterTipsDialog(TeamManageActivity.this, curBusinessType, _curTeamItem.getRealName(), oneBtnListener);
                        break;
                    case 4:
                        //重新申请
                        _teamAdapter.remove(_curTeamItem.getPosition());
                        break;
                }
            }
        });
        
    }
    
    @Override
    public void editFail(int type) {
        // Goes through showMsg, which hides the loading dialog on the UI thread before showing the
        // toast.
        showMsg("操作失败");
    }
    
    /**
     * show=true hides the list and shows msg; show=false shows the list and clears the tip.
     */
    private void showApplyEmpty(boolean show, String msg) {
        if (show) {
            _recycleApply.setVisibility(View.GONE);
            _tipApply.setVisibility(View.VISIBLE);
            _tipApply.setText(msg);
        } else {
            _recycleApply.setVisibility(View.VISIBLE);
            _tipApply.setVisibility(View.GONE);
            _tipApply.setText("");
        }
    }
    
    private void showTeamEmpty(boolean show, String msg) {
        if (show) {
            _recycleTeam.setVisibility(View.GONE);
            _tipTeam.setVisibility(View.VISIBLE);
            _tipTeam.setText(msg);
        } else {
            _recycleTeam.setVisibility(View.VISIBLE);
            _tipTeam.setVisibility(View.GONE);
            _tipTeam.setText("");
        }
    }
    
    /**
     * Can be called from a network callback; the Runnable moves the hide and toast onto the UI
     * thread.
     */
    @Override
    public void showMsg(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtils.showShortToast(msg);
            }
        });
        
    }
    
    private void showLoading() {
        DialogUtils.showLoading(this, "加载中...");
    }
    
    private void hideLoading() {
        DialogUtils.hideLoading();
    }
}
