/*
 * Binds each ServerInfo to a row: its name, its IP text, its types joined into one label, and
 * online or offline images chosen by an online status of 1. The more button hands the row's item
 * to the fragment's showMoreClick. removeItem and setNewList edit the list kept from the
 * constructor and then ask for a redraw.
 */
package com.evredex.shunxw.server.ui.serverlist;

import android.support.annotation.Nullable;

import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libcommon.widgets.recycleadapter.BaseViewHolder;
import com.evredex.shunxw.server.R;
import com.evredex.shunxw.server.entity.ServerInfo;
import com.evredex.shunxw.server.entity.ServerType;

import java.util.List;

/**
 * 服务器列表适配器
 */
public class ServerListAdapter extends BaseQuickAdapter<ServerInfo, BaseViewHolder> {

    private ServerListFragment _frag;
    /**
     * The list reference passed to the constructor; removeItem and setNewList change it in place
     * rather than replacing it.
     */
    private List<ServerInfo> _list;

    public ServerListAdapter(ServerListFragment frag, int layoutResId, @Nullable List<ServerInfo> data) {
        super(layoutResId, data);
        _frag = frag;
        _list = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServerInfo item) {
        helper.setText(R.id.server_name, item.getServerName());
        helper.setText(R.id.server_ip, "IP：" + item.getIpList());
        List<ServerType> types = item.getServerType();
        // A null or empty type list shows a fixed placeholder instead of an empty label.
        if (types != null && types.size() >= 1) {
            String type = getServerType(types);
            helper.setText(R.id.server_type, type);
        } else {
            helper.setText(R.id.server_type, "暂无服务器类型");
        }
        // Only status 1 counts as online; any other value, including 0, gets the offline images.
        if (item.getOnlineStatus() != 1) {
            helper.getView(R.id.server_more).setBackgroundResource(R.drawable.server_more_offline_selecter);
            helper.getView(R.id.server_img).setBackgroundResource(R.mipmap.server_bg_offline);
        } else {
            helper.getView(R.id.server_more).setBackgroundResource(R.drawable.server_more_online_selecter);
            helper.getView(R.id.server_img).setBackgroundResource(R.mipmap.server_bg_d);
        }

        helper.getView(R.id.server_more_layout).setOnClickListener((v) -> { _frag.showMoreClick(item); });

    }

    /**
     * Joins type names with the ideographic comma. For example, types A, B and C give "A、B、C", and
     * a single type gives just its name.
     */
    private String getServerType(List<ServerType> types) {
        String type = "";
        for (int i = 0; i < types.size(); i++) {
            if (i == 0) {
                type = types.get(i).getTypeName();
            } else {
                type += "、" + types.get(i).getTypeName();
            }
        }

        return type;
    }

    public void removeItem(ServerInfo info) {
        // An empty list has nothing to remove, so no redraw is requested.
        if (_list.size() < 1) {
            return;
        }
        _list.remove(info);
        notifyDataSetChanged();
    }

    public void setNewList(List<ServerInfo> list) {
        _list.clear();
        _list.addAll(list);
        notifyDataSetChanged();
    }
}
