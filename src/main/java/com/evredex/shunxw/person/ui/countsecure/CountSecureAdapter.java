/*
 * Shows the franchisee entries in the recycler view. Each row shows the entry's name and picks
 * between two divider styles by whether its id matches the last entry's id. A tap on the row goes
 * to the registered listener. setNewData refills the list in place and removeItem takes out one
 * entry; both then redraw the whole list.
 */
package com.evredex.shunxw.person.ui.countsecure;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evredex.shunxw.person.R;
import com.evredex.shunxw.person.entity.SecureEntity;

import java.util.List;

public class CountSecureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list passed to the constructor is kept as it is, not copied. setNewData and removeItem
     * change it directly, so it must support clear, addAll and remove.
     */
    private List<SecureEntity.IcafeInfo> _list;
    private OnAgentItemClickListener _listener;


    public CountSecureAdapter(List<SecureEntity.IcafeInfo> mList) {
        _list = mList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return _list == null ? 0 : _list.size();
    }


    public View onCreateContentView(ViewGroup parent, int viewType) {
        View item_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_count_secure_item, parent, false);
        return item_view;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AgentViewHolder(onCreateContentView(parent, viewType));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AgentViewHolder) {
            ((AgentViewHolder) holder).setData(_list.get(position), position);
        }
    }


    public SecureEntity.IcafeInfo getItem(int pos) {
        return _list.get(pos);
    }

    /**
     * 更新数据
     */
    public void setNewData(List<SecureEntity.IcafeInfo> data) {
        // Clears and refills the kept list instead of swapping references, so getItem and the
        // holders keep reading the same object.
        _list.clear();
        _list.addAll(data);
        notifyDataSetChanged();
    }


    public void removeItem(SecureEntity.IcafeInfo info) {
        if (_list.size() < 1) return;

        // List.remove drops the first element equal to info; if none matches, the list stays the
        // same but is still redrawn.
        _list.remove(info);
        notifyDataSetChanged();
    }

    /**
     * 加盟商item监听
     */
    public interface OnAgentItemClickListener {
        void onItemClick(SecureEntity.IcafeInfo item);
    }

    /**
     * 添加监听
     */
    public void seOnItemClickListener(OnAgentItemClickListener listener) {
        this._listener = listener;
    }


    public class AgentViewHolder extends RecyclerView.ViewHolder {

        private TextView agent_name;
        private View divider_bottom;
        private View divider_bottom_full;
        private RelativeLayout item_layout;

        public AgentViewHolder(View view) {
            super(view);
            item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);
            agent_name = (TextView) view.findViewById(R.id.agent_name);
            divider_bottom = view.findViewById(R.id.divider_bottom);//分割线
            divider_bottom_full = view.findViewById(R.id.divider_bottom_full);//分割线
        }

        public void setData(SecureEntity.IcafeInfo item, int position) {
            agent_name.setText(item.getFranchisee());


            if(_list.size()<1)return;
            // The last entry is found by comparing ids. For example, with ids a, b and c, row c
            // gets the full-width divider and rows a and b get the short one.
            if (_list.get(_list.size() - 1).getId().equals(item.getId())) {
                divider_bottom_full.setVisibility(View.VISIBLE);
                divider_bottom.setVisibility(View.GONE);

            } else {
                divider_bottom_full.setVisibility(View.GONE);
                divider_bottom.setVisibility(View.VISIBLE);
            }


            // _listener is read when the row is tapped, not when it is bound, so a listener set
            // after binding still gets the click.
            item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (_listener != null) {
                        _listener.onItemClick(item);
                    }
                }
            });

        }
    }

}
