/*
 * Lets the user pick an internet-cafe location near the current position and returns it to the
 * caller as an activity result. Startup locates the device on the map. A successful fix stores the
 * city and starts a paged POI keyword search. Each page is appended to the list, and scrolling to
 * the end requests the next one. Picking a row, or getting a pick back from the search page,
 * finishes with result code 2 carrying "hasResult" and "PoiInfo". _loading, _pageNum and totalPage
 * are shared by the scroll listener and the POI callback so a page is not requested while another
 * is loading.
 */
package com.evredex.shunxw.bar.ui.baraddr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.utils.BaiduMapUtils;
import com.telvovio.libcommon.utils.BaiduPoiUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.IconCenterSearchView;
import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.evredex.shunxw.bar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加站点
 */
@Route(path = "/bar/addr")
public class BarAddrActivity extends MVPBaseActivity<BarAddrContract.View,BarAddrPresenter> implements BarAddrContract.View {

	/*--------组件-----------*/
	private CustomTitleBar _titleBar;
	private IconCenterSearchView _edit;
	private MapView _bmapView;
	private RecyclerView _addrReycle;
	private ProgressBar _progress;

	private BarAddrAdapter _adapter;

	/*--------数据-----------*/
	private List<PoiInfo> _addrList=new ArrayList<>();
	/**
	 * City from the location fix, empty until OnLocationSuc reports status 1; it is passed to both
	 * the POI search and the search page.
	 */
	private String _city="";

	/**
	 * Page requested next by loadPOIData, starting at 1; only the scroll listener advances it, and
	 * only while it is below totalPage.
	 */
	private int _pageNum=1;
	/**
	 * True from loadPOIData until a POI callback or a returned search result clears it; while it
	 * is true, the scroll listener starts no page.
	 */
	private boolean _loading=false;

	private int _pageSize=10;
	/**
	 * Starts at 1, so with no page loaded (for example after a failed location) reaching the
	 * bottom only shows the no-more-data toast.
	 */
	private int totalPage=1;
	/**
	 * Total POI count from the last result, 0 until then; it is forwarded to the search page as
	 * "poiTotalNums".
	 */
	private int totalDataNum=0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bar_address;
	}

	@Override
	protected void initView() {
		super.initView();
		assignViews();
	}

	private void assignViews(){
		_titleBar=findViewById(R.id.titleBar);
		_titleBar.setTitleClickListener(titleClickListener);
		_edit=findViewById(R.id.edit);
		_edit.setOnFocusChangeListener(editFocusChangeListener);
		_edit.setOnClickListener(editOnclickListener);
		_bmapView=findViewById(R.id.bmapView);
		_addrReycle=findViewById(R.id.recycle_list);
		_progress=findViewById(R.id.progress);
		initRecycle();
	}

	private void initRecycle(){
		LinearLayoutManager layoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
		_addrReycle.setLayoutManager(layoutManager);
		_addrReycle.setHasFixedSize(true);
		_addrReycle.setItemAnimator(new DefaultItemAnimator());

		_adapter=new BarAddrAdapter(R.layout.activity_bar_addr_item,_addrList);
		_addrReycle.setAdapter(_adapter);

		_addrReycle.addOnScrollListener(scrollListener);
		_adapter.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void initData() {
		super.initData();
		// Only location starts here; the city, the POI binding and the first search all wait for
		// the OnLocationSuc callback.
		BaiduMapUtils.getInstance().setBaiduMapResultListener(baiduMapResultListener)
				.startLocation(_bmapView);
	}

	private void loadPOIData(){
		// Set before the request so a scroll that stops during the search cannot request another
		// page.
		_loading=true;
		// Searches the keyword "网吧网咖" in _city for page _pageNum of _pageSize (10) rows; the
		// answer arrives in onPoiResultListener.
		BaiduPoiUtils.getInstance().PoiSearch(1,_city,"网吧网咖",_pageNum,_pageSize);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the search page opened by goSearch (request code 1) returning code 2 is handled;
		// other results are ignored.
		if (requestCode==1 && resultCode==2){
			// the search page took the shared POI listener: the next pages come here again
			BaiduPoiUtils.getInstance().setOnPoiResultListener(onPoiResultListener);
			// A page request pending when the search page opened may have been answered to that
			// page's listener, so the flag is cleared here to let paging resume.
			_loading=false;
			Bundle bundle=data.getExtras();
			boolean hasResult=bundle.getBoolean("hasResult");
			// With no pick the user stays here; a pick is passed straight on to this page's
			// caller.
			if (hasResult){
				PoiInfo poiInfo=bundle.getParcelable("PoiInfo");
				goFrontPage(true,poiInfo);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView follows the activity lifecycle, so resume, pause and destroy are all
		// forwarded to it.
		_bmapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		_bmapView.onPause();
	}

	/**
	 * Always finishes with result code 2; "PoiInfo" is added only when hasResult is true, so a
	 * back press yields hasResult=false and no PoiInfo.
	 */
	private void goFrontPage(Boolean hasResult,PoiInfo poiInfo){
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putBoolean("hasResult",hasResult);
		if (hasResult)
			bundle.putParcelable("PoiInfo",poiInfo);
		intent.putExtras(bundle);
		setResult(2,intent);
		this.finish();
	}

	@Override
	public void onBackPressed() {
		// Replaces the default finish with an explicit no-pick result.
		goFrontPage(false,null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		_bmapView.onDestroy();
		// Also shuts down both singleton helpers this page configured.
		BaiduMapUtils.getInstance().OnDestroy();
		BaiduPoiUtils.getInstance().OnDestroy();
	}

	/*---------------------回调------------------*/
	private BaiduMapUtils.BaiduMapResultListener baiduMapResultListener=new BaiduMapUtils.BaiduMapResultListener() {
		@Override
		public void OnLocationSuc(final int statue, final BDLocation bdLocation, final String msg) {
			// Work is posted to the UI thread, so the callback can be delivered on any thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Any status other than 1 is a failure: msg is toasted and no search starts,
					// so the list stays empty and the progress bar stays visible.
					if (statue!=1){
						ToastUtils.showShortToast(msg);
						return;
					}
					_city=bdLocation.getCity();
					// The POI helper is bound to this map and listener only after a fix, because
					// the search needs _city.
					BaiduPoiUtils.getInstance().seBaiduMap(_bmapView.getMap())
							.setOnPoiResultListener(onPoiResultListener);
					loadPOIData();
				}
			});

		}
	};

	private BaiduPoiUtils.OnPoiResultListener onPoiResultListener=new BaiduPoiUtils.OnPoiResultListener() {
		@Override
		public void OnPoiResult(final int statue, final PoiResult poiResult, final String msg) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Cleared before the status check so a failed page does not block later loads.
					_loading=false;
					if (statue!=1){
						ToastUtils.showShortToast(msg);
						return;
					}
					// Appends rather than replaces, so page N follows pages 1 to N-1; the totals
					// are refreshed from each result and the progress bar goes after the first
					// success.
					_adapter.addData(poiResult.getAllPoi());
					totalPage=poiResult.getTotalPageNum();
					totalDataNum=poiResult.getTotalPoiNum();
					_progress.setVisibility(View.GONE);
				}
			});
		}
	};

	private BaseQuickAdapter.OnItemClickListener itemClickListener=new BaseQuickAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
			// The tapped row's POI is returned to the caller at once.
			PoiInfo poiInfo=(PoiInfo)adapter.getItem(position);
			goFrontPage(true,poiInfo);
		}
	};

	private View.OnClickListener editOnclickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the search page with the city and the POI total known so far (0 before the
			// first result).
			mPresenter.goSearch(BarAddrActivity.this,_city,totalDataNum);
		}
	};

	private View.OnFocusChangeListener editFocusChangeListener=new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Gaining focus also opens the search, so the field leads there whether it is tapped
			// or focused.
			if (hasFocus){
				mPresenter.goSearch(BarAddrActivity.this,_city,totalDataNum);
			}
		}
	};

	private RecyclerView.OnScrollListener scrollListener=new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			if (newState==RecyclerView.SCROLL_STATE_IDLE){
				//向下滑动到最底部
				if (!ViewCompat.canScrollVertically(recyclerView,1)){
					if (_loading){
						return;
					}
					// Example: with totalPage 3, two bottom scrolls load pages 2 and 3; a third
					// sees 3>=3 and only toasts.
					if (_pageNum>=totalPage){
						ToastUtils.showShortToast("没有更多数据了");
						return;
					}
					_pageNum++;
					loadPOIData();
				}
			}
		}
	};

	private CustomTitleBar.TitleClickListener titleClickListener=new CustomTitleBar.TitleClickListener() {
		@Override
		public void onLeftClick() {
			// The title bar's back button gives the same no-pick result as the system back key.
			goFrontPage(false,null);
		}

		@Override
		public void onRightButton1Click() {

		}

		@Override
		public void onRightButton2Click() {

		}
	};

	@Override
	public void showMsg(String msg) {

	}
}
