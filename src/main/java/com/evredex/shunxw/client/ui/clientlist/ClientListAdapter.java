/*
 * Binds each client entry to a list row, showing its name, its IP list and an icon and text
 * colours that depend on its online status. It also shows or hides the top and bottom dividers by
 * comparing the row's MAC address with the first and last entries of its own list reference. That
 * reference must be the same list the adapter displays.
 */
package com.evredex.shunxw.client.ui.clientlist;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libcommon.widgets.recycleadapter.BaseViewHolder;
import com.evredex.shunxw.client.R;
import com.evredex.shunxw.client.entity.ClientLocalInfo;

import java.util.List;

public class ClientListAdapter extends BaseQuickAdapter<ClientLocalInfo, BaseViewHolder> {

    /**
     * Used only to find the first and last entries for the dividers. The fragment must pass the
     * new list through set_clientList whenever it replaces the data.
     */
    private List<ClientLocalInfo> _clientList;

    public void set_clientList(List<ClientLocalInfo> _clientList) {
        this._clientList = _clientList;
    }

    public ClientListAdapter(@LayoutRes int layoutResId, @Nullable List<ClientLocalInfo> data) {
        super(layoutResId, data);
        this._clientList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClientLocalInfo item) {
        helper.setText(R.id.client_name, item.getClientName());
        // The IP list string is shown in the view with the client_time id.
        helper.setText(R.id.client_time, item.getIpList());

        Drawable drawable;
        // Only status 1 counts as online. Any other value gets the offline icon and the divider
        // colour for both texts.
        if (item.getOnlineStatus() == 1) {
            drawable = mContext.getResources().getDrawable(R.mipmap.bar_status_online);
            ((TextView) helper.getView(R.id.client_name)).setTextColor(mContext.getResources().getColor(R.color.common_txt_color));
            ((TextView) helper.getView(R.id.client_time)).setTextColor(mContext.getResources().getColor(R.color.common_txt_color_node));
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.bar_status_offline);
            ((TextView) helper.getView(R.id.client_name)).setTextColor(mContext.getResources().getColor(R.color.common_color_divider_border));
            ((TextView) helper.getView(R.id.client_time)).setTextColor(mContext.getResources().getColor(R.color.common_color_divider_border));
        }
        /** 这一步必须要do 否则无法显示图片 */
        drawable.setBounds(0, 0, 30, 30);
        ((TextView) helper.getView(R.id.client_name)).setCompoundDrawables(drawable, null, null, null);

        // With an empty list there is no first or last entry, so the divider visibility is left as
        // it is.
        if (_clientList.size() < 1) {
            return;
        }
        // Rows are matched by MAC, not by position. For MACs A, B, C: A shows the top divider and
        // the inset bottom divider, B shows only the inset bottom divider, and C shows only the
        // full bottom divider.
        if (_clientList.get(0).getMac().equals(item.getMac())) {
            helper.getView(R.id.divider_top).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.divider_top).setVisibility(View.GONE);
        }
        if (_clientList.get(_clientList.size() - 1).getMac().equals(item.getMac())) {
            helper.getView(R.id.divider_bottom_full).setVisibility(View.VISIBLE);
            helper.getView(R.id.divider_bottom).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.divider_bottom_full).setVisibility(View.GONE);
            helper.getView(R.id.divider_bottom).setVisibility(View.VISIBLE);
        }

    }
}
