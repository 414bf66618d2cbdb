/*
 * Shows the internet cafes assigned to one user and lets that list be edited. The user id and name
 * arrive in the launch extras, and the presenter loads the list and replies through getUserBarSuc
 * or getUserBarFail. Swiping a row reveals a remove button that deletes the row on the server and
 * then from the list. The title bar's right button opens a selection page; its picks replace the
 * whole list and are saved with distributeBar. After each removal or save, an event "userId,count"
 * is posted.
 */
package com.evredex.shunxw.bar.ui.barallot;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libcommon.model.DataSelectEntity;
import com.telvovio.libcommon.utils.DensityUtil;
import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.bar.R;
import com.evredex.shunxw.bar.entity.UserBarEntity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Description:网吧分配
 */
@Route(path = "/bar/allot")
public class BarAllotActivity extends MVPBaseActivity<BarAllotContract.View,BarAllotPresenter> implements BarAllotContract.View{

	/*---------组件-------*/
	private CustomTitleBar _titleBar;
	private TextView _tvName;
	private TextView _emptyTips;
	private SwipeMenuRecyclerView _recycleBar;
	private BarAllotAdapter _adapter;
	/**
	 * Row whose remove button was tapped; delSuc removes this object once the server confirms, so
	 * it must stay set until then.
	 */
	private UserBarEntity.UserBarInfo _curClickItem;

	private View _dd1,_dd2,_dd3,_dd4;


	/*---------数据----------*/

	private String userName="";
	/**
	 * Owner of the list; it is sent with every load, delete and save call and is the first part of
	 * the event payload.
	 */
	private String userId="";
	@Override
	protected int getLayoutId() {
		return R.layout.activity_bar_allot;
	}

	@Override
	protected void initView() {
		super.initView();
		assignViews();
	}

	private void assignViews(){
		_dd1=findViewById(R.id.dd_1);
		_dd2=findViewById(R.id.dd_2);
		_dd3=findViewById(R.id.dd_3);
		_dd4=findViewById(R.id.dd_4);
		_tvName=findViewById(R.id.tv_name);
		_emptyTips=findViewById(R.id.empty_tips);
		_titleBar=findViewById(R.id.titleBar);
		_titleBar.setTitleClickListener(titleClickListener);
		_recycleBar=findViewById(R.id.recycle_bar);
		initRecycle();
	}

	private void initRecycle(){
		LinearLayoutManager layoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
		_recycleBar.setLayoutManager(layoutManager);
		_recycleBar.setHasFixedSize(true);
		_recycleBar.setItemAnimator(new DefaultItemAnimator());
		_recycleBar.setSwipeMenuCreator(swipeMenuCreator);
		_recycleBar.setSwipeMenuItemClickListener(swipeMenuItemClickListener);

		_adapter=new BarAllotAdapter(this,new ArrayList<UserBarEntity.UserBarInfo>());
		_recycleBar.setAdapter(_adapter);
	}

	@Override
	protected void initMvpData() {
		super.initMvpData();
		Bundle bundle=getIntent().getExtras();
		// Without extras nothing is loaded.
		if (bundle!=null){
			userName=bundle.getString("userName");
			userId=bundle.getString("userId");
			_tvName.setText(userName);
			// The loading dialog opened here is closed by getUserBarSuc, getUserBarFail or
			// showMsg.
			showProgress("加载中...");
			mPresenter.userBarList(userId);
		}
	}

	/*-----------------回调------------*/
	private SwipeMenuCreator swipeMenuCreator=new SwipeMenuCreator() {
		@Override
		public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
			// Every row, whatever its view type, gets one red "移除" button, 65dp wide and 60dp
			// high, in its right menu.
			SwipeMenuItem iedit=new SwipeMenuItem(BarAllotActivity.this)
					.setText("移除")
					.setTextSize(18)
					.setTextColor(Color.WHITE)
					.setBackground(new ColorDrawable(Color.parseColor("#ff3b2f")))
					.setWidth(DensityUtil.dp2px(65))
					.setHeight(DensityUtil.dp2px(60));
			rightMenu.addMenuItem(iedit);

		}
	};

	private SwipeMenuItemClickListener swipeMenuItemClickListener=new SwipeMenuItemClickListener() {
		@Override
		public void onItemClick(SwipeMenuBridge menuBridge) {
			// The item is stored before the request because delSuc takes no argument saying which
			// row went.
			_curClickItem=_adapter.getItem(menuBridge.getAdapterPosition());
			menuBridge.closeMenu();
			showProgress("移除中...");
			mPresenter.delBar(userId,_curClickItem.getEnBarId());
		}
	};

	@Override
	public void getUserBarSuc(final UserBarEntity entity) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideProgress();
				if (entity.getResult()!=1){
					showEmptyTips(true,"获取网吧数据失败");
					return;
				}

				// A missing response, a missing array or an empty array all show the same no-bars
				// tip.
				if (entity.getSxwRespone()==null || entity.getSxwRespone().getBarArray()==null ||
						entity.getSxwRespone().getBarArray().size()<1){
					showEmptyTips(true,"暂无在维网吧");
					return;
				}

				showEmptyTips(false,"");
				// setNewData replaces the list rather than appending to it.
				_adapter.setNewData(entity.getSxwRespone().getBarArray());
			}
		});
	}

	@Override
	public void getUserBarFail(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideProgress();
				// msg is not shown; the user sees the same tip as for an empty list.
				showEmptyTips(true,"暂无在维网吧");
			}
		});
	}

	@Override
	public void delSuc() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideProgress();
				ToastUtils.showShortToast("移除成功");
				_adapter.removeItem(_curClickItem);
				// The payload is "<userId>,<remaining count>"; for example, user "u7" left with 2
				// bars sends "u7,2".
				EventBusCode.sendEvent(EventBusCode.code_team_allotbar,userId+","+_adapter.getData().size());
			}
		});
	}

	private CustomTitleBar.TitleClickListener titleClickListener=new CustomTitleBar.TitleClickListener() {
		@Override
		public void onLeftClick() {
			finish();
		}

		@Override
		public void onRightButton1Click() {
			// The current rows go to the selection page as the string built by getListStr.
			mPresenter.goBarSelect(BarAllotActivity.this,3,
					mPresenter.getListStr(_adapter.getData()));
		}

		@Override
		public void onRightButton2Click() {

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with result code 5 is handled; an absent intent or an empty
		// selection leaves the list unchanged.
		if (requestCode==1 && resultCode==5){
			if (data==null)
				return;

			ArrayList<DataSelectEntity> selectEntities=
					(ArrayList<DataSelectEntity>) data.getSerializableExtra("selectList");
			if (selectEntities==null || selectEntities.size()<1)
				return;

			// getItemId, getEnItemId and getItemName of each selected entry become barId, enBarId
			// and barName of a new row.
			List<UserBarEntity.UserBarInfo> barInfos=new ArrayList<>();
			for (int i = 0; i < selectEntities.size(); i++) {
				UserBarEntity.UserBarInfo barInfo=new UserBarEntity.UserBarInfo();
				barInfo.setBarId(selectEntities.get(i).getItemId());
				barInfo.setEnBarId(selectEntities.get(i).getEnItemId());
				barInfo.setBarName(selectEntities.get(i).getItemName());
				barInfos.add(barInfo);
			}
			showEmptyTips(false,"");
			// The selection replaces the whole list, so unselected rows are dropped here and in
			// the save that follows.
			_adapter.setNewData(barInfos);

			saveData(barInfos);
		}
	}

	/**
	 * 保存分配的网吧
	 * @param barInfos
	 */
	private void saveData(List<UserBarEntity.UserBarInfo> barInfos){
		// The ids of barInfos, joined by getIdStrByList, are sent with userId; success comes back
		// through distributeSuc.
		mPresenter.distributeBar(userId,mPresenter.getIdStrByList(barInfos));
	}

	@Override
	public void distributeSuc() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Timber.e("保存成功");
				// The count is read from the adapter, which now holds the saved selection.
				EventBusCode.sendEvent(EventBusCode.code_team_allotbar,userId+","+_adapter.getData().size());
			}
		});
	}

	private void showProgress(String msg){
		DialogUtils.showLoading(this,msg);
	}

	private void hideProgress(){
		DialogUtils.hideLoading();
	}

	/**
	 * true hides the list and shows tips; false shows the list and clears the text, so this method
	 * never leaves both visible.
	 */
	private void showEmptyTips(boolean isShow,String tips){
		if (!isShow){
			_recycleBar.setVisibility(View.VISIBLE);
			_emptyTips.setVisibility(View.GONE);
			_emptyTips.setText("");
		}else {
			_recycleBar.setVisibility(View.GONE);
			_emptyTips.setVisibility(View.VISIBLE);
			_emptyTips.setText(tips);
		}
	}

	@Override
	public void showMsg(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Also closes the loading dialog, so a message ends a pending load or delete.
				hideProgress();
				ToastUtils.showShortToast(msg);
			}
		});
	}
}
