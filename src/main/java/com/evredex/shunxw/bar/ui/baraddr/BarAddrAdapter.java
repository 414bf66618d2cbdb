/*
 * Binds each PoiInfo in the address list to the item layout, writing its name and address into the
 * two text views; the list and layout come from the activity.
 */
package com.evredex.shunxw.bar.ui.baraddr;

import android.support.annotation.Nullable;

import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libcommon.widgets.recycleadapter.BaseViewHolder;
import com.baidu.mapapi.search.core.PoiInfo;
import com.evredex.shunxw.bar.R;

import java.util.List;

public class BarAddrAdapter extends BaseQuickAdapter<PoiInfo,BaseViewHolder> {

	public BarAddrAdapter(int layoutResId, @Nullable List<PoiInfo> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, PoiInfo item) {
		helper.setText(R.id.tv_name,item.getName());
		helper.setText(R.id.tv_addr,item.getAddress());
	}
}
