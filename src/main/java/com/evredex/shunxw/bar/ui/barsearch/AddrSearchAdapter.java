package com.evredex.shunxw.bar.ui.barsearch;

import android.content.Context;
import android.support.annotation.Nullable;

import com.telvovio.libcommon.utils.StringFormatUtils;
import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libcommon.widgets.recycleadapter.BaseViewHolder;
import com.baidu.mapapi.search.core.PoiInfo;
import com.evredex.shunxw.bar.R;

import java.util.List;

/**
 * 地址搜索结果（名称 + 地址），名称中的关键字高亮
 */
public class AddrSearchAdapter extends BaseQuickAdapter<PoiInfo, BaseViewHolder> {

    private String _key;
    private Context _context;

    public void set_key(String key) {
        this._key = key;
    }

    public AddrSearchAdapter(Context context, String key, int layoutResId, @Nullable List<PoiInfo> data) {
        super(layoutResId, data);
        this._key = key;
        this._context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiInfo item) {
        String name = item.getName() == null ? "" : item.getName();
        StringFormatUtils formatUtils = new StringFormatUtils(_context, name, _key, R.color.common_txt_search_highlight).fillColor();
        helper.setText(R.id.tv_name, formatUtils != null ? formatUtils.getResult() : name);
        helper.setText(R.id.tv_addr, item.getAddress());
    }
}
