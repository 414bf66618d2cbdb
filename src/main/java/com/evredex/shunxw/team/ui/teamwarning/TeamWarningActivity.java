/*
 * Shows a confirmation screen for joining (funcType 1) or leaving (funcType 2) a team, and sends
 * the chosen request through TeamWarningPresenter. initMvpData reads the mode from the pageParam
 * extra. Join mode fills company and admin from the extras, while exit mode asks the presenter for
 * agent info and fills them in getAgentSuc. Submit does nothing until the acknowledgement line is
 * tapped into its checked state; after that it shows a loading dialog and calls joinTeam or
 * exitTeam. Presenter callbacks run on the UI thread and hide the loading dialog: join success
 * toasts and closes, and exit success opens a dialog whose closing sets result 3 and finishes.
 */
package com.evredex.shunxw.team.ui.teamwarning;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.TDialogUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.team.R;
import com.evredex.shunxw.team.entity.AgentEntity;

import timber.log.Timber;

/**
 * 加入或退出团队的风险确认页
 */
@Route(path = "/team/warning")
public class TeamWarningActivity extends MVPBaseActivity<TeamWarningContract.View, TeamWarningPresenter>
        implements View.OnClickListener, TeamWarningContract.View {

    private CustomTitleBar _titleBar;
    private TextView _tvTitle, _tvCompName, _tvAdminName, _tvContent, _tvCheck, _submit;

    /**
     * 功能类型(1：加入；2：退出)
     */
    private int funcType = 1;

    /**
     * These are used only in join mode. Bundle.getString returns null for a missing key, so a
     * missing extra replaces the empty default with null.
     */
    private String uMobile = "", name = "", company = "";

    /**
     * Only doBtnChanage toggles this and only doSubmit reads it. Because it starts false, the
     * first tap on the check line enables submission.
     */
    private Boolean isCheckBoxSelected = false;

    /**
     * 监听对话框事件
     */
    private TDialogUtils.OnTDialogOneBtnListener oneBtnListener = new TDialogUtils.OnTDialogOneBtnListener() {
        @Override
        public void onMiddleBtnClick() {
            Timber.e("onMiddleBtnClick");
            reLoginApp();
        }

        @Override
        public void onDialogCancel() {
            Timber.e("onDialogCancel");
            reLoginApp();
        }

    };

    /**
     * 顶部标题栏的事件
     */
    private CustomTitleBar.TitleClickListener titleClickListener = new CustomTitleBar.TitleClickListener() {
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
    protected int getLayoutId() {
        return R.layout.activity_team_warning;
    }

    @Override
    protected void initView() {
        super.initView();

        assignViews();
    }

    /**
     * 初始化控键
     */
    private void assignViews() {
        _titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleClickListener);

        _tvTitle = (TextView) findViewById(R.id.tv_title);
        _tvCompName = (TextView) findViewById(R.id.tv_compName);
        _tvAdminName = (TextView) findViewById(R.id.tv_adminName);
        _tvContent = (TextView) findViewById(R.id.tv_content);

        _tvCheck = (TextView) findViewById(R.id.tv_check);
        _tvCheck.setOnClickListener(this);
        _submit = (TextView) findViewById(R.id.submit);
        _submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tv_check) {
            doBtnChanage();
        } else if (id == R.id.submit) {
            doSubmit();
        }
    }

    /**
     * 初始化Mvp数据
     */
    @Override
    protected void initMvpData() {
        super.initMvpData();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt yields 0 for a missing key, and 0 matches no branch in changeView or
            // doSubmit. With no extras at all, funcType stays 1 but changeView is skipped, so the
            // layout's own texts remain.
            funcType = extras.getInt("pageParam");
            if (funcType == 1) {
                uMobile = extras.getString("uMobile");
                name = extras.getString("name");
                company = extras.getString("company");
            }
            changeView();
        }
    }

    /**
     * 提交数据
     */
    private void doSubmit() {

        if (isCheckBoxSelected == false) return;

        // The dialog stays up until joinSuc, exitSuc or showMsg hides it.
        showLoading();

        if (funcType == 1) {
            //加入申请
            mPresenter.joinTeam(uMobile);
        }
        if (funcType == 2) {
            //退出申请
            mPresenter.exitTeam();
        }

    }

    /**
     * 确定选择按钮事件
     */
    private void doBtnChanage() {
        Drawable iconCheck = null;
        Drawable btnBg = null;

        // The flag and both drawables change together, so the icon and button background always
        // match the state. Unchecked shows ic_check_d with the gray button, and checked shows
        // ic_check_c with the other background.
        if (isCheckBoxSelected) {
            isCheckBoxSelected = false;
            iconCheck = getResources().getDrawable(R.mipmap.ic_check_d);
            btnBg = getResources().getDrawable(R.drawable.team_btn_gray_shape);

        } else {
            isCheckBoxSelected = true;
            iconCheck = getResources().getDrawable(R.mipmap.ic_check_c);
            btnBg = getResources().getDrawable(R.drawable.common_radius_point_selecter);

        }
        // setCompoundDrawables uses the drawable's bounds as given, so without setBounds the icon
        // would have empty bounds and not show. The 50 is in pixels.
        iconCheck.setBounds(0, 0, 50, 50);
        _tvCheck.setCompoundDrawables(iconCheck, null, null, null);
        _submit.setBackground(btnBg);
    }

    @Override
    public void getAgentSuc(final AgentEntity entity) {

        // Posting through runOnUiThread keeps view updates on the UI thread, whatever thread the
        // network callback uses.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                _tvCompName.setText(entity.getSxwRespone().getCompanyNamep());
                _tvAdminName.setText("管理员：" + entity.getSxwRespone().getAgentRealName());
            }
        });
    }

    @Override
    public void joinSuc() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showMsg("已提交申请");
                finish();
            }
        });

    }

    @Override
    public void exitSuc() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // The dialog reports its button click and its cancel to oneBtnListener.
                TDialogUtils.getInstance().showCenterTipsDialog(TeamWarningActivity.this, 24, "", oneBtnListener);
            }
        });

    }

    /**
     * 根据不同页面展示不同view
     */
    private void changeView() {

        if (funcType == 1) {
            _tvAdminName.setText("管理员：" + name);
            _tvCompName.setText(company);
            _titleBar.setMiddleTitle("加入团队");
            _tvTitle.setText("您正在申请加入以下团队:");
            _tvContent.setText(getResources().getString(R.string.team_enjoy_content));
            _tvCheck.setText("我已了解, 并自愿承担加入后的所有风险");
        }

        if (funcType == 2) {
            // Exit mode has no names yet. The loading dialog stays until getAgentSuc fills company
            // and admin, or showMsg reports the failure.
            showLoading();
            mPresenter.agentInfo();
            _titleBar.setMiddleTitle("退出团队");
            _tvTitle.setText("您正在申请退出以下团队:");
            _tvContent.setText(getResources().getString(R.string.team_out_content));
            _tvCheck.setText("我已了解, 并自愿承担退出后的所有风险");
        }


    }

    /**
     * 重新登录app
     */
    private void reLoginApp() {
        // Result code 3 reaches the activity that started this one for a result.
        setResult(3);
        finish();
    }

    @Override
    public void showMsg(final String msg) {

        // Because loading is hidden here, every failure reported through showMsg also clears the
        // dialog.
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
