/*
 * RecyclerView adapter that shows one row per bar, with its name and a bottom divider, and holds a
 * reference to the list it is given rather than a copy. The activity reads and mutates that same
 * list through getData, getItem and removeItem. Changes made here therefore show up in the
 * caller's list, and changes to that list show up here.
 */
package com.evredex.shunxw.group.ui.groupedit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evredex.shunxw.group.R;
import com.evredex.shunxw.group.entity.GroupEditEntity;

import java.util.List;

public class GroupEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener _listener;
    private List<GroupEditEntity.EditBar> _list;

    public interface OnItemClickListener {
        public void onItemClick(GroupEditEntity.EditBar entity);
    }

    /**
     * The listener is optional; rows check it for null before calling it.
     */
    public void seOnItemClickListener(OnItemClickListener listener) {
        this._listener = listener;
    }

    public GroupEditAdapter(Context context, List<GroupEditEntity.EditBar> list) {
        this._list = list;
    }


    /**
     * Swaps in the given list object itself and redraws every row, so later removals change the
     * caller's list.
     */
    public void setNewData(List<GroupEditEntity.EditBar> list) {
        this._list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return _list == null ? 0 : _list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creation is split into inflating the row layout and wrapping it in a
        // GroupEditViewHolder.
        return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
    }

    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_group_edit_item, parent, false);
    }

    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new GroupEditViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupEditViewHolder) {
            ((GroupEditViewHolder) holder).setData(_list.get(position), position);
        }
    }

    public class GroupEditViewHolder extends RecyclerView.ViewHolder {
            /**
             * 网吧名字
             */
            private TextView bar_name;
            /**
             * 分割线
             */
            private View divider_bottom;
            /**
             * 底部分割线
             */
            private View divider_bottom_full;
            /**
             * item布局
             */
            private RelativeLayout item_layout;
            public GroupEditViewHolder(View itemView) {
                super(itemView);
                item_layout = itemView.findViewById(R.id.item_layout);
                bar_name = itemView.findViewById(R.id.bar_name);
                divider_bottom = itemView.findViewById(R.id.divider_bottom);
                divider_bottom_full = itemView.findViewById(R.id.divider_bottom_full);
            }

            public void setData(final GroupEditEntity.EditBar bean, int position) {
                bar_name.setText(bean.getBarName());
                // The last row shows the full-width divider and hides the shorter one; with 3
                // rows, position 2 is last. Because removals call notifyDataSetChanged, the new
                // last row is rebound and switches its divider.
                if (position == _list.size() - 1) {
                    divider_bottom_full.setVisibility(View.VISIBLE);
                    divider_bottom.setVisibility(View.GONE);
                } else {
                    divider_bottom_full.setVisibility(View.GONE);
                    divider_bottom.setVisibility(View.VISIBLE);
                }
                // A new click listener is set on each bind, so it captures the bean currently
                // bound to this holder.
                item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (_listener != null) {
                            _listener.onItemClick(bean);
                        }
                    }
                });
            }
        }

    public GroupEditEntity.EditBar getItem(int pos) {
        return _list.get(pos);
    }

    public List<GroupEditEntity.EditBar> getData(){
        return _list;
    }

    /**
     * List.remove(Object) drops only the first element equal to entity by EditBar.equals. An
     * entity not in the list changes nothing but still triggers a full redraw.
     */
    public void removeItem(GroupEditEntity.EditBar entity) {
        if (_list == null || _list.size() <= 0){
            return;
        }
        _list.remove(entity);
        notifyDataSetChanged();
    }
}
