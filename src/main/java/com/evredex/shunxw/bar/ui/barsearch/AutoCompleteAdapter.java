package com.evredex.shunxw.bar.ui.barsearch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.evredex.shunxw.bar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索框下拉的历史记录：点击条目搜索，点击关闭图标删除该记录。过滤时总是给出全部历史
 */
public class AutoCompleteAdapter extends BaseAdapter implements Filterable {

    private List<String> _list = new ArrayList<>();
    private BarsearchActivity _act;

    public AutoCompleteAdapter(List<String> data, BarsearchActivity act) {
        this._act = act;
        setNewData(data);
    }

    public void setNewData(List<String> data) {
        _list.clear();
        if (data != null) {
            _list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void removeItem(String data) {
        _list.remove(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return _list.size();
    }

    @Override
    public String getItem(int position) {
        return _list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.autotext_list_item, parent, false);
        }
        String data = _list.get(position);
        ((TextView) convertView.findViewById(R.id.item_name)).setText(data);
        convertView.findViewById(R.id.divider).setVisibility(position == _list.size() - 1 ? View.GONE : View.VISIBLE);
        convertView.setOnClickListener(v -> _act.onRecordItemClick(data));
        convertView.findViewById(R.id.close).setOnClickListener(v -> _act.onRecordItemRemove(data, position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.values = _list;
                results.count = _list.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }
        };
    }
}
