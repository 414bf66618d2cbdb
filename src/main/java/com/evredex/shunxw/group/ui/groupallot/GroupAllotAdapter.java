/*
 * Holds the rows of the allot screen in one list that the activity replaces, reads and shrinks
 * through setNewData, getData and removeItem, and each change calls notifyDataSetChanged so every
 * visible row rebinds. Each row shows a name with its count, and a divider below every row except
 * the last.
 */
package com.evredex.shunxw.group.ui.groupallot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evredex.shunxw.group.R;
import com.evredex.shunxw.group.entity.AllotEntity;
import com.evredex.shunxw.group.entity.AllotEntity.GroupAllotResponse;

import java.util.List;

public class GroupAllotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The same list object passed to the constructor; getData hands out this reference, so callers
     * see and can change the live rows.
     */
    private List<AllotEntity.GroupAllotResponse> _list;

    public GroupAllotAdapter(Context context, List<AllotEntity.GroupAllotResponse> list) {
        this._list = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return _list == null ? 0 : _list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Split into inflating the row layout and wrapping it, and every view type gets a
        // BarAllotViewHolder.
        return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
    }

    public View onCreateContentView(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_group_allot_item, viewGroup, false);
        return view;
    }


    public RecyclerView.ViewHolder onCompatCreateViewHolder(View view, int viewType) {
        return new BarAllotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof BarAllotViewHolder) {
            BarAllotViewHolder viewHolder1 = (BarAllotViewHolder) viewHolder;
            viewHolder1.setData(_list.get(i),i);
        }
    }

    public GroupAllotResponse getItem(int i) {
        return _list.get(i);
    }

    public void removeItem(GroupAllotResponse curDelItem) {
        // Returns early on an empty list; List.remove drops the first element equal to curDelItem
        // and does nothing if none matches.
        if (_list.size()<1) return;
        _list.remove(curDelItem);
        notifyDataSetChanged();
    }

    public void setNewData(List<GroupAllotResponse> list) {
        // The contents are copied into _list, so later changes to the argument list do not reach
        // the adapter.
        _list.clear();
        _list.addAll(list);
        notifyDataSetChanged();
    }
    public List<GroupAllotResponse> getData(){
        return _list;
    }

    public class BarAllotViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private View divider;

        public BarAllotViewHolder(View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            divider = itemView.findViewById(R.id.divider);
        }

        public void setData(GroupAllotResponse bean, int position) {

            // A row named A with count 3 shows as A(3).
            tv_title.setText(bean.getItemName() + "(" + bean.getItemNum() + ")");
            if (_list != null && _list.size() > 0) {
                // Compares against the last row's itemId, so the divider is hidden on the last row
                // and also on any earlier row with the same itemId.
                if (!(_list.get(_list.size() - 1).getItemId()).equals(bean.getItemId())) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                }
            } else {
                divider.setVisibility(View.GONE);
            }
        }
    }
}
