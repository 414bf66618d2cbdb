/*
 * Adapter for a RecyclerView that shows one row per route, labelled with the route's file name. It
 * keeps the list reference passed to its constructor, and setNewData and removeItem change that
 * list in place before calling notifyDataSetChanged. Each row sets its dividers by comparing its
 * route id with the first and last entries. A tap on the row forwards the bound bean to the
 * registered listener.
 */
package com.evredex.shunxw.client.ui.routerlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evredex.shunxw.client.R;
import com.evredex.shunxw.client.entity.RouterEntity;

import java.util.List;

public class RouterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RouterEntity.RoutesBean> _list;
    private OnItemClickListener _listener;

    public interface OnItemClickListener {
        void onItemClick(RouterEntity.RoutesBean routesBean);
    }

    /**
     * The listener may be left unset; clicks are then ignored.
     */
    public void seOnItemClickListener(OnItemClickListener listener) {
        this._listener = listener;
    }

    public RouterListAdapter(Context context, List<RouterEntity.RoutesBean> arrayList) {
        this._list = arrayList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView simply draws no rows.
        return this._list == null ? 0 : this._list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creation happens in two steps, inflating the row and then wrapping it in a holder, so
        // either step can be overridden on its own.
        return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
    }

    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_router_list_item, parent, false);
    }

    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new RouterViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof RouterViewHolder) {
            ((RouterViewHolder) viewHolder).setData(this._list.get(position), position);
        }
    }

    public class RouterViewHolder extends RecyclerView.ViewHolder {

        private TextView router_name;
        private RelativeLayout item_layout;
        private View divider_top;
        private View divider_bottom;
        private View divider_bottom_full;

        public RouterViewHolder(View itemView) {
            super(itemView);
            item_layout = itemView.findViewById(R.id.item_layout);
            router_name = itemView.findViewById(R.id.router_name);
            divider_top = itemView.findViewById(R.id.divider_top);
            divider_bottom = itemView.findViewById(R.id.divider_bottom);
            divider_bottom_full = itemView.findViewById(R.id.divider_bottom_full);
        }

        /**
         * A route whose id equals the first entry's id gets the top divider, and one that equals
         * the last entry's id gets the full-width bottom divider instead of the short one. With a
         * single route, that row shows both. Rows with duplicate route ids get the same dividers.
         */
        public void setData(RouterEntity.RoutesBean item, int position) {
            router_name.setText(item.getFileName());
            if (_list.get(0).getRouteId().equals(item.getRouteId())) {
                divider_top.setVisibility(View.VISIBLE);
            } else {
                divider_top.setVisibility(View.GONE);
            }

            if (_list.get(_list.size() - 1).getRouteId().equals(item.getRouteId())) {
                divider_bottom_full.setVisibility(View.VISIBLE);
                divider_bottom.setVisibility(View.GONE);
            } else {
                divider_bottom_full.setVisibility(View.GONE);
                divider_bottom.setVisibility(View.VISIBLE);
            }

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

    public RouterEntity.RoutesBean getItem(int position) {
        return _list.get(position);
    }

    /**
     * Does nothing if the adapter was built with a null list. Otherwise it copies the new elements
     * into the existing list instead of replacing the reference.
     */
    public void setNewData(List<RouterEntity.RoutesBean> list) {
        if (_list == null) {
            return;
        }
        this._list.clear();
        this._list.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * List.remove(Object) removes the first element equal to item. An item that is not in the list
     * leaves the list unchanged, though the adapter is still notified.
     */
    public void removeItem(RouterEntity.RoutesBean item) {
        if (_list.size() < 1) {
            return;
        }
        this._list.remove(item);
        this.notifyDataSetChanged();
    }
}
