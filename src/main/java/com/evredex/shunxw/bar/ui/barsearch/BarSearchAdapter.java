package com.evredex.shunxw.bar.ui.barsearch;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.telvovio.libcommon.model.litepal.BarInfo;
import com.telvovio.libcommon.utils.StringFormatUtils;
import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libcommon.widgets.recycleadapter.BaseViewHolder;
import com.evredex.shunxw.bar.R;

import java.util.List;

/**
 * 关键字搜索网吧结果，名称中的关键字高亮
 */
public class BarSearchAdapter extends BaseQuickAdapter<BarInfo, BaseViewHolder> {

    private String _key;
    private Context _context;

    public void set_key(String key) {
        this._key = key;
    }

    public BarSearchAdapter(Context context, String key, int layoutResId, @Nullable List<BarInfo> data) {
        super(layoutResId, data);
        this._key = key;
        this._context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BarInfo item) {
        helper.getView(R.id.close).setVisibility(View.GONE);
        String name = item.getBarName() == null ? "" : item.getBarName();
        StringFormatUtils formatUtils = new StringFormatUtils(_context, name.toUpperCase(), _key, R.color.common_txt_search_highlight).fillColor();
        helper.setText(R.id.item_name, formatUtils != null ? formatUtils.getResult() : name);
        List<BarInfo> list = getData();
        helper.getView(R.id.divider).setVisibility(item.equals(list.get(list.size() - 1)) ? View.GONE : View.VISIBLE);
    }
}
