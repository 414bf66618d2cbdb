/*
 * Binds each menu label to a row by setting its text, and hides the right-hand part of the row
 * only for the log-out entry; the activity attaches click handling separately.
 */
package com.evredex.shunxw.main.main;

import android.support.annotation.Nullable;
import android.view.View;

import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libcommon.widgets.recycleadapter.BaseViewHolder;
import com.evredex.shunxw.main.R;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MenuAdapter(int layoutResId, @Nullable List<String> data) {
        // The list is passed straight to the base adapter, so replacing the menu means building a
        // new adapter over the new list.
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_lefttext, item);
        // Items must be non-null, since equals is called on each label.
        if (item.equals("退出登录")) {
            helper.getView(R.id.rightlayout).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.rightlayout).setVisibility(View.VISIBLE);
        }
    }
}
