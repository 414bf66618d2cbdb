/*
 * Shows one internet cafe's details. The arguments supply the cafe id plus online status and
 * duration; the status line is drawn at once and BarDetailPresenter.queryBarInfo is called. That
 * call answers with queryInfoSuc, or with queryInfoAdminSuc for user type "6", and either answer
 * fills the name, IP, contact, address and group count. When the cafe has a non-empty wwbar id, a
 * second request fills the version, ID and billing fields through queryWwInfoSuc. Callback work is
 * posted through _handler before it touches views, and event-bus messages about cafe edits or
 * group and maintainer changes repeat the main query.
 */
package com.evredex.shunxw.bar.ui.bardetail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPLazyFragment;
import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libcommon.config.Users;
import com.telvovio.libcommon.model.EventMessage;
import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.bar.R;
import com.evredex.shunxw.bar.entity.BarDetailAdminEntity;
import com.evredex.shunxw.bar.entity.BarDetailEntity;
import com.evredex.shunxw.bar.entity.BarGroupInfo;
import com.evredex.shunxw.bar.entity.BarInfo;
import com.evredex.shunxw.bar.entity.BarMaintAdminInfo;
import com.evredex.shunxw.bar.entity.BarMaintInfo;
import com.evredex.shunxw.bar.entity.BarTechnologeyInfo;
import com.evredex.shunxw.bar.entity.BarWwEntity;

import java.util.List;

import timber.log.Timber;

/**
 * 网吧详情
 *
 */
@Route(path = "/bar/bardetail")
public class BarDetailFragment extends MVPLazyFragment<BarDetailContract.View, BarDetailPresenter> implements View.OnClickListener, BarDetailContract.View {

  private CustomTitleBar _titleBar;

  private TextView _barName;//网吧名称
  private TextView _barStatus;//网吧状态
  private TextView _barGroup;//分组状态
  private TextView _barEngineer;//维护人员
  private TextView _barIp;//ip
  private TextView _barContact;//联系方式
  private TextView _barAddr;//网吧地址

  private TextView _barVersion;//网维网吧-版本
  private TextView _barBarID;//网吧ID
  private TextView _barVIP;//v计费系统

  /**
   * Holds the enBarId argument. It is the key for every reload and for the allot and modify
   * routes.
   */
  private String _barId = "";
  /**
   * The last BarInfo from a detail response, passed to the modify screen. It is null until a
   * response arrives, and also when a response carries no bar info.
   */
  private BarInfo _curBarInfo;

  /**
   * Status string from the arguments: setBarStatus treats "1" as online and any other value as
   * offline.
   */
  private String onlinestatus = "0";
  private String duration = "";

  /**
   * The left button closes the hosting activity, and the first right button opens the modify
   * screen with the current cafe info. The second right button does nothing.
   */
  private CustomTitleBar.TitleClickListener titleListener = new CustomTitleBar.TitleClickListener() {
    @Override
    public void onLeftClick() {
      FragmentActivity activity = getActivity();
      activity.finish();
    }

    @Override
    public void onRightButton1Click() {

      //网吧修改
      mPresenter.goBraModify(_curBarInfo, _barId);
    }

    @Override
    public void onRightButton2Click() {

    }
  };

  @Override
  protected int getLayoutId() {
    return R.layout.frag_bar_detail;
  }

  @Override
  protected void initView() {
    super.initView();
    assignViews();
  }

  /**
   * Must run after the layout is inflated, because every lookup goes through getView(). Only the
   * group and engineer rows get click handling.
   */
  private void assignViews() {

    _titleBar = (CustomTitleBar) getView().findViewById(R.id.titleBar);

    _titleBar.setTitleClickListener(titleListener);

    _barName = (TextView) getView().findViewById(R.id.bar_name);//网吧名称
    _barStatus = (TextView) getView().findViewById(R.id.bar_status);//网吧状态
    _barGroup = (TextView) getView().findViewById(R.id.bar_group);//分组状态
    _barGroup.setOnClickListener(this);

    _barEngineer = (TextView) getView().findViewById(R.id.bar_engineer);//维护人员
    _barEngineer.setOnClickListener(this);
    _barIp = (TextView) getView().findViewById(R.id.bar_ip);//ip
    _barContact = (TextView) getView().findViewById(R.id.bar_contact);//联系方式
    _barAddr = (TextView) getView().findViewById(R.id.bar_addr);//网吧地址

    _barVersion = (TextView) getView().findViewById(R.id.bar_version);//网维网吧-版本
    _barBarID = (TextView) getView().findViewById(R.id.bar_barID);//网吧ID
    _barVIP = (TextView) getView().findViewById(R.id.bar_VIP);//v计费系统
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    // The group row always opens the allot screen with page parameter 1.
    if (id == R.id.bar_group) {
      //分组分配
      mPresenter.goGroupAllotBar(_barId, 1);
    }
    if (id == R.id.bar_engineer) {
      //技术员分配
      if (Users.getUserType().equals("6")) {
        Timber.e("代理分配技术员");
        mPresenter.goGroupAllotBar(_barId, 2);
      }
    }
  }

  @Override
  protected void initMvpData() {
    super.initMvpData();
    // Without arguments nothing is drawn or loaded, and _barId stays empty.
    Bundle bundle = getArguments();
    if (bundle != null) {
      _barId = bundle.getString("enBarId");
      onlinestatus = bundle.getString("onlinestatus");
      duration = bundle.getString("duration");
      // Status and arrow come from local data before the request is sent, so they are visible
      // while the loading dialog is up.
      setBarStatus();
      setEngineerArrow();
      showLoading("加载中...");
      mPresenter.queryBarInfo(_barId);
    }
  }

  private void setEngineerArrow() {
    if (Users.getUserType().equals("6")) {
      // Bounds are set explicitly because setCompoundDrawables, unlike the intrinsic-bounds
      // variant, expects the drawable to have bounds already.
      Drawable d = getHoldingActivity().getResources().getDrawable(R.mipmap.ic_right_gray);
      d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
      _barEngineer.setCompoundDrawables(null, null, d, null);
    } else {
      _barEngineer.setCompoundDrawables(null, null, null, null);
    }
  }

  @Override
  public void queryInfoSuc(final BarDetailEntity data) {

    // The response is handled inside a Runnable posted to _handler, so view updates run there
    // instead of inside the network callback.
    _handler.post(new Runnable() {
      @Override
      public void run() {
        hideLoading();
        if (data == null || data.getSxwRespone() == null) {
          Timber.e("网吧详情获取失败");
          return;
        }
        // The regular response path never fills the engineer text, so any earlier text is cleared
        // here.
        _barEngineer.setText("");
        _curBarInfo = data.getSxwRespone().getBarInfo();
        if (_curBarInfo != null) {
          // A non-empty wwbar id starts the second request, whose answer fills the version, ID and
          // billing fields. An empty id leaves those fields as they were.
          if (!_curBarInfo.getWwbarId().equals("")) {
            mPresenter.queryWwBarInfo(_curBarInfo.getWwbarId());
          }
          _barName.setText(_curBarInfo.getBarName());
          _barIp.setText(_curBarInfo.getOuterIp());
          _barContact.setText(_curBarInfo.getContacts() + " " + _curBarInfo.getContactNumber());
          _barAddr.setText(_curBarInfo.getAddress());
        }
        BarMaintInfo barMaintInfo = data.getSxwRespone().getMaintenanceInfo();
        // Without maintenance info, the group row keeps its previous text.
        if (barMaintInfo == null)
          return;
        List<BarGroupInfo> groupList = barMaintInfo.getGroup();
        // A null group list counts as zero; a list of three groups gives "所属3个分组".
        _barGroup.setText("所属" + (groupList != null ? groupList.size(): 0) + "个分组");
      }
    });

  }

  @Override
  public void queryInfoAdminSuc(final BarDetailAdminEntity adminEntity) {
    _handler.post(new Runnable() {
      @Override
      public void run() {
        hideLoading();
        if (adminEntity == null || adminEntity.getSxwRespone() == null) {
          Timber.e("网吧详情获取失败");
          return;
        }
        _curBarInfo = adminEntity.getSxwRespone().getBarInfo();
        if (_curBarInfo != null) {
          if (!_curBarInfo.getWwbarId().equals("")) {
            mPresenter.queryWwBarInfo(_curBarInfo.getWwbarId());
          }
          _barName.setText(_curBarInfo.getBarName());
          _barIp.setText(_curBarInfo.getOuterIp());
          _barContact.setText(_curBarInfo.getContacts() + " " + _curBarInfo.getContactNumber());
          _barAddr.setText(_curBarInfo.getAddress());
        }

        BarMaintAdminInfo barMaintInfo = adminEntity.getSxwRespone().getMaintenanceInfo();
        if (barMaintInfo == null)
          return;
        List<BarGroupInfo> groupList = barMaintInfo.getGroup();
        _barGroup.setText("所属" + (groupList != null ? groupList.size(): 0) + "个分组");

        List<BarTechnologeyInfo> engList = barMaintInfo.getTechnician();
        _barEngineer.setText(engList == null ? "" : mPresenter.getMainTain(engList));
      }
    });
  }

  @Override
  public void queryInfoFail(final String msg) {
    // Goes through showMsg, which posts the toast and also dismisses the loading dialog.
    showMsg(msg);
  }

  @Override
  public void queryWwInfoSuc(final BarWwEntity data) {

    // The loading dialog is not shown for this request, so it is not hidden here.
    _handler.post(new Runnable() {
      @Override
      public void run() {
        if (data == null || data.getSxwRespone() == null) {
          Timber.e("网维网吧详情获取失败");
          return;
        }
        BarWwEntity.SwxResponse wwInfo = data.getSxwRespone();
        _barVersion.setText(wwInfo.getVersion());
        _barBarID.setText(wwInfo.getWwBarId());
        _barVIP.setText(wwInfo.getStatState());
      }
    });
  }

  @Override
  public void queWwInfoFail(String msg) {
    showMsg(msg);
  }

  /**
   * Picks the online or offline icon and colour from onlinestatus and appends duration to the
   * label; for "1" and "5" the text reads "在线5". The icon gets fixed 30 by 30 pixel bounds instead
   * of its own size.
   */
  private void setBarStatus() {
    Drawable d;
    if (onlinestatus.equals("1")) {
      d = getHoldingActivity().getResources().getDrawable(R.mipmap.ic_status_online);
      _barStatus.setText("在线" + duration);
      _barStatus.setTextColor(getHoldingActivity().getResources().getColor(R.color.common_txt_color));
    } else {
      d = getHoldingActivity().getResources().getDrawable(R.mipmap.ic_status_offline);
      _barStatus.setText("离线" + duration);
      _barStatus.setTextColor(getHoldingActivity().getResources().getColor(R.color.common_color_divider_border));
    }
    d.setBounds(0, 0, 30, 30);
    _barStatus.setCompoundDrawables(d, null, null, null);
  }

  @Override
  public void showMsg(final String msg) {
    // The failure callbacks end here, so the toast also closes any loading dialog left open by
    // initMvpData or onReceiveEvent.
    _handler.post(new Runnable() {
      @Override
      public void run() {
        hideLoading();
        ToastUtils.showShortToast(msg);
      }
    });
  }

  private void showLoading(String msg) {
    DialogUtils.showLoading(getHoldingActivity(), msg);
  }

  private void hideLoading() {
    DialogUtils.hideLoading();
  }

  @Override
  protected boolean isRegisteredEventBus() {
    return true;
  }

  @Override
  public void onReceiveEvent(EventMessage message) {
    super.onReceiveEvent(message);

    // The three codes are checked separately, and each one triggers the same reload behind a
    // loading dialog. The refreshed data comes back through queryInfoSuc or queryInfoAdminSuc.
    if (message.getCode() == EventBusCode.code_barinfo_change) {
      Timber.e("网吧信息修改  刷新数据");
      //网吧信息修改  刷新数据
      showLoading("加载中...");
      mPresenter.queryBarInfo(_barId);
    }
    if (message.getCode() == EventBusCode.code_groupe_allot) {
      Timber.e("所属分组或维护人变更 刷新");
      //所属分组或维护人变更 刷新
      showLoading("加载中...");
      mPresenter.queryBarInfo(_barId);
    }
    if (message.getCode() == EventBusCode.code_groupe_remove) {
      Timber.e("所属分组或维护人移除 刷新");
      //所属分组或维护人移除 刷新
      showLoading("加载中...");
      mPresenter.queryBarInfo(_barId);
    }

  }
}
