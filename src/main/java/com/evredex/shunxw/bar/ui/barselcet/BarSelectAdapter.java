/*
 * Shows DataSelectEntity rows with a title, a selection mark and a divider, and keeps the list of
 * selected item ids that drives the mark. Each selection change updates _curSelectIds, calls
 * notifyDataSetChanged so convert redraws the marks, and reports a count through
 * ItemSelectListener. A snapshot of items and ids taken from the loaded data backs getData and
 * selectAll, while _list holds what is currently shown.
 */
package com.evredex.shunxw.bar.ui.barselcet;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.telvovio.libcommon.model.DataSelectEntity;
import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libcommon.widgets.recycleadapter.BaseViewHolder;
import com.evredex.shunxw.bar.R;

import java.util.ArrayList;
import java.util.List;

public class BarSelectAdapter extends BaseQuickAdapter<DataSelectEntity, BaseViewHolder> {


    /**
     * _list is the same list object passed to the base constructor; setNewList edits it in place
     * instead of replacing it.
     */
    private List<DataSelectEntity> _list;
    private ItemSelectListener _listener;
    /**
     * _allList and _allIds are filled by getAllIds from _list; getData returns _allList and
     * selectAll selects _allIds, even after _list holds other items.
     */
    private List<DataSelectEntity> _allList = new ArrayList<>();
    private List<String> _allIds = new ArrayList<>();
    private List<String> _curSelectIds = new ArrayList<>();

    /**
     * data must be non-null, because getAllIds reads its size.
     */
    public BarSelectAdapter(int layoutResId, @Nullable List<DataSelectEntity> data, ItemSelectListener _listener) {
        super(layoutResId, data);
        _list = data;
        this._listener = _listener;
        getAllIds();
    }

    @Override
    protected void convert(BaseViewHolder helper, DataSelectEntity item) {
        helper.setText(R.id.tv_title, item.getItemName());

        if (_curSelectIds.contains(item.getItemId())) {
            helper.getView(R.id.tv_select).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_select).setVisibility(View.GONE);
        }

        // The divider is hidden for any row whose id equals the last item's id; that last id must
        // be non-null for equals to work.
        if (_list == null || _list.size() <= 0) {
            helper.getView(R.id.divider).setVisibility(View.GONE);
        } else {
            int size = _list.size();
            if (_list.get(size - 1).getItemId().equals(item.getItemId())) {
                helper.getView(R.id.divider).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.divider).setVisibility(View.VISIBLE);
            }
        }
    }

    public void setNewList(List<DataSelectEntity> list) {
        if (list == null || list.size() < 1) {
            _list.clear();
            notifyDataSetChanged();
            return;
        }
        _list.clear();
        _list.addAll(list);

        notifyDataSetChanged();
        // The snapshot is rebuilt only while no ids are recorded, so after a non-empty load, later
        // lists don't change what selectAll selects.
        if (_allIds.size() < 1) {
            getAllIds();
        }
    }

    public void setCurSelectData(List<String> list) {

        _curSelectIds.clear();
        _curSelectIds.addAll(list);
        notifyDataSetChanged();
        // The count reported is the size of the passed list, duplicates included.
        refreshView(list.size());
    }

    /**
     * Returns the live list, so callers see later changes and any edits they make alter the
     * adapter's selection.
     */
    public List<String> getSelectIds() {
        return _curSelectIds;
    }

    @Override
    @NonNull
    public List<DataSelectEntity> getData() {
        return _allList;
    }

    /**
     * Toggles one id: removes it if selected, otherwise appends it.
     */
    void doItemSelect(String id) {
        if (_curSelectIds.contains(id)) {
            removeSelect(id);
        } else {
            addToSelect(id);
        }
    }

    void addToSelect(String itemId) {

        _curSelectIds.add(itemId);
        notifyDataSetChanged();
        refreshView(_curSelectIds.size());
    }

    private void removeSelect(String itemId) {

        _curSelectIds.remove(itemId);
        notifyDataSetChanged();
        refreshView(_curSelectIds.size());
    }

    protected void selectAll() {

        _curSelectIds.clear();
        _curSelectIds.addAll(_allIds);
        notifyDataSetChanged();
        refreshView(_allIds.size());
    }

    protected void unSelectAll() {

        _curSelectIds.clear();
        notifyDataSetChanged();
        refreshView(0);
    }

    private void getAllIds() {
        if (_allIds.size() > 0 || _list == null || _list.size() < 1) {
            _allIds.clear();
        }
        for (int i = 0; i < _list.size(); i++) {
            _allList.add(_list.get(i));
            _allIds.add(_list.get(i).getItemId());
        }
    }

    private void refreshView(int num) {
        if (_listener == null) {
            return;
        }
        _listener.onItemRefresh(num);
    }

    public interface ItemSelectListener {
        void onItemRefresh(int num);
    }
}
