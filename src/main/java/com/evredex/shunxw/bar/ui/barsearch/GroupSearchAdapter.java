/*
 * Binds one group row for the search results: the close control is hidden, the uppercased group
 * name is highlighted where it matches the current key, and the divider is hidden on any item
 * equal to the last item of the list given at construction. set_key changes only how rows are
 * highlighted when they are bound later.
 */
package com.evredex.shunxw.bar.ui.barsearch;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.telvovio.libcommon.model.GroupInfo;
import com.telvovio.libcommon.utils.StringFormatUtils;
import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libcommon.widgets.recycleadapter.BaseViewHolder;
import com.evredex.shunxw.bar.R;

import java.util.List;

public class GroupSearchAdapter extends BaseQuickAdapter<GroupInfo, BaseViewHolder> {

    private String _key;
    private List<GroupInfo> _list;
    private Context _context;

    /**
     * Does not refresh the list itself; rows already on screen keep their old highlight until they
     * are bound again.
     */
    public void set_key(String key) {
        this._key = key;
    }

    public GroupSearchAdapter(Context context, String key, int layoutResId, @Nullable List<GroupInfo> data) {
        super(layoutResId, data);
        this._list = data;
        this._key = key;
        this._context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupInfo item) {
        helper.getView(R.id.close).setVisibility(View.GONE);
        // The name is uppercased before matching, so a key typed in another case may not line up
        // with it.
        StringFormatUtils formatUtils = new StringFormatUtils(_context, item.getGroupName().toUpperCase(), _key, R.color.common_txt_search_highlight).fillColor();
        if (null != formatUtils) {
            helper.setText(R.id.item_name, formatUtils.getResult());
        } else {
            helper.setText(R.id.item_name, item.getGroupName());
        }
        // _list is the reference handed to the constructor. If that list is empty, every row keeps
        // its divider.
        if (_list.size() > 0 && item.equals(_list.get(_list.size() - 1))) {
            helper.getView(R.id.divider).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.divider).setVisibility(View.VISIBLE);
        }
    }
}
