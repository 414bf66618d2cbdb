/*
 * Plain RecyclerView adapter for the assigned-cafe list: each row shows a bar name, with a divider
 * under every row except those sharing the last row's bar id. The activity reads rows through
 * getItem and getData. It replaces and removes rows through setNewData and removeItem, and each of
 * those two refreshes the whole list.
 */
package com.evredex.shunxw.bar.ui.barallot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evredex.shunxw.bar.R;
import com.evredex.shunxw.bar.entity.UserBarEntity;

import java.util.List;

public class BarAllotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The list passed in is kept and changed in place; getData returns this same list.
	 */
	private List<UserBarEntity.UserBarInfo> _list;

	public BarAllotAdapter(Context context, List<UserBarEntity.UserBarInfo> list) {
		this._list=list;
	}

	/**
	 * Inflated without attaching, because RecyclerView adds the row itself.
	 */
	public View onCreateContentView(ViewGroup parent, int viewType) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_bar_allot_item,parent,false);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new BarAllotViewHolder(onCreateContentView(parent, viewType));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof BarAllotViewHolder){
			((BarAllotViewHolder) holder).setData(_list.get(position),position);
		}
	}

	@Override
	public int getItemCount() {
		return _list==null?0:_list.size();
	}

	/**
	 * 自定义holder
	 */
	public class BarAllotViewHolder extends  RecyclerView.ViewHolder{

		private TextView tv_title;
		private View divider;

		public BarAllotViewHolder(View itemView) {
			super(itemView);
			tv_title=itemView.findViewById(R.id.tv_title);
			divider=itemView.findViewById(R.id.divider);
		}

		public void setData(UserBarEntity.UserBarInfo userBarInfo,int position){
			tv_title.setText(userBarInfo.getBarName());
			// Compares bar ids with the last row. For example, ids [4,7,9] show dividers on 4 and
			// 7 and hide it on 9; any row with the last row's id also hides it.
			if (_list!=null && _list.size()>0
					&& !_list.get(_list.size()-1).getBarId().equals(userBarInfo.getBarId())){
				divider.setVisibility(View.VISIBLE);
			}else {
				divider.setVisibility(View.GONE);
			}
		}
	}

	public UserBarEntity.UserBarInfo getItem(int position){
		return _list.get(position);
	}

	public void setNewData(List<UserBarEntity.UserBarInfo> list){
		// Clears, then copies list in, so the argument must not be null.
		_list.clear();
		_list.addAll(list);
		notifyDataSetChanged();
	}

	public void removeItem(UserBarEntity.UserBarInfo item){
		// An empty list returns early; otherwise List.remove(Object) drops the first element equal
		// to item and does nothing if none matches.
		if (_list.size()<1)
			return;
		_list.remove(item);
		notifyDataSetChanged();
	}

	public List<UserBarEntity.UserBarInfo> getData(){
		return _list;
	}
}
