/*
 * Opens the search page for a result on behalf of the address activity.
 */
package com.evredex.shunxw.bar.ui.baraddr;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.utils.ARouterUtils;

public class BarAddrPresenter extends BasePresenterImpl<BarAddrContract.View> implements  BarAddrContract.Presenter {

	/**
	 * 跳转搜索
	 * @param act
	 * @param city
	 * @param totalPageNums
	 */
	public void goSearch(final AppCompatActivity act, String city, int totalPageNums){
		Bundle bundle=new Bundle();
		// The bundle carries "pageParam" 2, the POI total under "poiTotalNums" and the city.
		// Request code 1 is the one BarAddrActivity.onActivityResult checks for.
		bundle.putInt("pageParam",2);
		bundle.putInt("poiTotalNums",totalPageNums);
		bundle.putString("city",city);
		ARouterUtils.goActForResultWithBundle("/bar/barsearch",act,1,bundle);
}
}
