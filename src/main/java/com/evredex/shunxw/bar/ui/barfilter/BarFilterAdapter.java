/*
 * Binds one group's child options in a grid and keeps the values of the selected ones, drawing
 * selected items with the highlighted background and white text. All values are read once from the
 * list given at construction, and isAllItemSelected compares the selection count with that set.
 * Selection changes through doItemSelect, selectAll or unSelectAll redraw the grid, while
 * setCurSelectIds replaces the selection without redrawing.
 */
package com.evredex.shunxw.bar.ui.barfilter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.telvovio.libcommon.utils.Utils;
import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libcommon.widgets.recycleadapter.BaseViewHolder;
import com.evredex.shunxw.bar.R;
import com.evredex.shunxw.bar.entity.FilterInfo;

import java.util.ArrayList;
import java.util.List;

public class BarFilterAdapter extends BaseQuickAdapter<FilterInfo,BaseViewHolder> {

    private List<FilterInfo> _list;

    /**
     * Filled once at construction, so later changes to the list are not reflected here.
     */
    private List<String> _allIds = new ArrayList<>();

    /**
     * 当前选定项的 ids
     */
    private List<String> _curSelectIds = new ArrayList<>();

    public BarFilterAdapter(int layoutResId, @Nullable List<FilterInfo> data) {
        super(layoutResId, data);
        _list = data;
        getAllIds();
    }

    @Nullable
    @Override
    public FilterInfo getItem(int position) {
        // Reads the list passed to the constructor directly, so position must lie within it.
        return _list.get(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FilterInfo item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.getName());

        if (_curSelectIds.contains(item.getValue())){
            tvTitle.setBackgroundResource(R.drawable.common_radius_point_switch_c);
            tvTitle.setTextColor(Utils.getContext().getResources().getColor(R.color.common_txt_color_white));
        }else {
            tvTitle.setBackgroundResource(R.drawable.common_radius_point_switch_d);
            tvTitle.setTextColor(Utils.getContext().getResources().getColor(R.color.common_txt_color));
        }
    }

    public void setCurSelectIds(List<String> currentSelectIdsTmp) {
        _curSelectIds.clear();
        // The values are copied into the adapter's own list rather than keeping the argument.
        _curSelectIds.addAll(currentSelectIdsTmp);
    }

    public List<String> getSelectIds() {
        // The live list is returned, not a copy, so a caller that keeps it sees later selection
        // changes.
        return _curSelectIds;
    }

    public boolean isAllItemSelected(){
        // Only sizes are compared, which holds while the selection has no duplicates and only
        // known values; with no items, an empty selection counts as all selected.
        return _curSelectIds.size() == _allIds.size();
    }

    void doItemSelect(String id){
        if (_curSelectIds.contains(id)){
            removeSelect(id);
        }else {
            addToSelect(id);
        }
    }

    void addToSelect(String id){
        // No duplicate check here; doItemSelect calls it only for values not yet selected.
        _curSelectIds.add(id);
        notifyDataSetChanged();
    }

    private void removeSelect(String id){
        _curSelectIds.remove(id);
        notifyDataSetChanged();
    }

    protected void selectAll() {
        _curSelectIds.clear();
        _curSelectIds.addAll(_allIds);
        notifyDataSetChanged();
    }

    protected void unSelectAll() {
        _curSelectIds.clear();
        notifyDataSetChanged();
    }

    private void getAllIds() {
        // The size check makes the fill run once; a null or empty list leaves _allIds empty.
        if (_allIds.size() <= 0) {
            if (_list != null && _list.size() >= 1){
                for (int i = 0 ; i< _list.size() ; i++){
                    _allIds.add(_list.get(i).getValue());
                }
            }
        }
    }
}
