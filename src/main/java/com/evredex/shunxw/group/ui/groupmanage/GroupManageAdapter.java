/*
 * Renders GroupInfo rows from a list owned and changed by the caller, and reports row taps to a
 * single listener. The list reference is kept rather than copied, so the caller's additions and
 * clears show after notifyDataSetChanged, and removeItem changes the caller's list too. Each bind
 * sets the row text, picks dividers from the row's position and attaches a new click handler.
 */
package com.evredex.shunxw.group.ui.groupmanage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovio.libcommon.model.GroupInfo;
import com.evredex.shunxw.group.R;

import java.util.List;

/**
 * 管理分组适配器
 */

public class GroupManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GroupInfo> _list;

    private OnItemClickListener _listener;

    /**
     * Null is allowed; taps are then ignored.
     */
    public void seOnItemClickListener(OnItemClickListener listener) {
        this._listener = listener;
    }

    public GroupManageAdapter(Context context, List<GroupInfo> list) {
        _list = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return _list == null ? 0 : _list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same row layout and holder.
        return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
    }

    public View onCreateContentView(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_group_manage_item, parent, false);
        return mView;
    }

    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new GroupManageViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupManageViewHolder) {
            ((GroupManageViewHolder) holder).setData(_list.get(position), position);
        }
    }

    /**
     * 获取对象
     */
    public GroupInfo getItem(int index) {
        // Has no bounds check; an index outside the list fails in the list's own get.
        return _list.get(index);
    }

    //删除对象
    public void removeItem(GroupInfo itemData) {
        // Removes by equals, so an object not in the list leaves it unchanged but still triggers a
        // redraw. A full redraw is used because the last row's divider depends on the list size.
        if (_list.size() < 1) return;
        _list.remove(itemData);
        notifyDataSetChanged();
    }

    /**
     * 小项监听
     */
    public interface OnItemClickListener {
        void onItemClick(GroupInfo itemData);
    }

    public class GroupManageViewHolder extends RecyclerView.ViewHolder {
        private TextView group_name;
        private TextView group_num;
        private View divider_top;
        private View divider_bottom;
        private View divider_bottom_full;
        private RelativeLayout item_layout;

        public GroupManageViewHolder(View itemView) {
            super(itemView);

            item_layout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            group_name = (TextView) itemView.findViewById(R.id.group_name);
            group_num = (TextView) itemView.findViewById(R.id.group_num);
            divider_top = itemView.findViewById(R.id.divider_top);
            divider_bottom = itemView.findViewById(R.id.divider_bottom);
            divider_bottom_full = itemView.findViewById(R.id.divider_bottom_full);
        }

        /**
         * Example: with 3 rows, row 0 shows the top divider and the short bottom one, row 1 only
         * the short bottom one, and row 2 the full-width bottom one. A single row shows both the
         * top and the full-width bottom divider.
         */
        public void setData(final GroupInfo data, int position) {
            group_name.setText(data.getGroupName());
            group_num.setText(data.getBarCount() + "家网吧");

            if (position == 0) {
                divider_top.setVisibility(View.VISIBLE);
            } else {
                divider_top.setVisibility(View.GONE);
            }
            if (position == _list.size() - 1) {
                divider_bottom_full.setVisibility(View.VISIBLE);
                divider_bottom.setVisibility(View.GONE);
            } else {
                divider_bottom_full.setVisibility(View.GONE);
                divider_bottom.setVisibility(View.VISIBLE);
            }

            // A new handler is made on each bind and captures this row's data, so a recycled view
            // reports the item it now shows.
            item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //编辑分组
                    if (_listener != null)
                        _listener.onItemClick(data);
                }
            });
        }
    }
}
