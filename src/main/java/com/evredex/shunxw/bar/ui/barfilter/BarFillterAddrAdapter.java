/*
 * Shows a list of address groups, each row a title above a four-column grid of that group's child
 * options, and tracks which options are selected. Each group gets one BarFilterAdapter, created on
 * its first bind and kept in _adapterMap under the head value, so its selection survives row
 * recycling. _curSelectIds holds the head values whose title is drawn as selected; the title click
 * and the grid item click both keep it in step with the child adapter. _selectIdsMap caches each
 * group's selected child values: setSelectIdsMap can supply it before the rows bind, and
 * getSelectIds collects the current values and writes them back into it.
 */
package com.evredex.shunxw.bar.ui.barfilter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovio.libcommon.utils.DensityUtil;
import com.telvovio.libcommon.utils.SystemUtils;
import com.telvovio.libcommon.utils.Utils;
import com.telvovio.libcommon.widgets.CommonGridLayoutManager;
import com.telvovio.libcommon.widgets.GridItemDecoration;
import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libcommon.widgets.recycleadapter.BaseViewHolder;
import com.evredex.shunxw.bar.R;
import com.evredex.shunxw.bar.entity.FilterAddrNode;
import com.evredex.shunxw.bar.entity.FilterInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BarFillterAddrAdapter extends BaseQuickAdapter<FilterAddrNode, BaseViewHolder> {

    /**
     * The same list given to the base adapter; getSelectIds walks it so that every group is
     * visited, bound or not.
     */
    private List<FilterAddrNode> _list;
    /**
     * Head values of groups whose title shows as all selected; addToSelect keeps each value at
     * most once.
     */
    private List<String> _curSelectIds = new ArrayList<>();

    /**
     * One child adapter per head value, so a recycled row reuses the adapter, and its selection,
     * of the group it now shows.
     */
    private Map<String, BarFilterAdapter> _adapterMap = new HashMap<>();
    /**
     * Per head value, the child values last collected by getSelectIds or set from outside; read
     * when a group is bound or has no adapter yet.
     */
    private Map<String, List<String>> _selectIdsMap = new HashMap<>();

    public BarFillterAddrAdapter(int layoutResId, @Nullable List<FilterAddrNode> data) {
        super(layoutResId, data);
        _list = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FilterAddrNode item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.getHead().getName());
        setTitleLayoutParams(tvTitle);
        // The title style starts from _curSelectIds; initRecycle may then switch it to selected.
        setTitleStyle(_curSelectIds.contains(item.getHead().getValue()), tvTitle);
        tvTitle.setOnClickListener(v -> doTitleClick(item, tvTitle));
        initRecycle(helper, item, tvTitle);
    }

    private void initRecycle(BaseViewHolder helper, FilterAddrNode item, TextView tvTitle) {
        RecyclerView recycleAddr = helper.getView(R.id.recycle_addr);
        CommonGridLayoutManager gridLayoutManager = new CommonGridLayoutManager(Utils.getContext(), 4);
        recycleAddr.setLayoutManager(gridLayoutManager);
        recycleAddr.setHasFixedSize(true);
        recycleAddr.setNestedScrollingEnabled(false);
        gridLayoutManager.setScrollEnabled(false);

        BarFilterAdapter recycleAdapter = getRecycleAdapter(item);
        // The group adapter's selection is replaced with the list cached in _selectIdsMap, or
        // emptied when nothing is cached.
        recycleAdapter.setCurSelectIds(getIdListFromMap(item));
        // Matching counts mark the group as full: with 3 children and 3 cached values the head is
        // added and the title drawn selected. A group with no children and no values also matches,
        // since 0 == 0.
        if (recycleAdapter.getSelectIds().size() == item.getChildList().size()){
            // 之前全选过
            setTitleStyle(true,tvTitle);
            addToSelect(item.getHead().getValue());
        }
        // The decoration is added only on a row view's first bind. The adapter and click listener
        // are attached on every bind, so a recycled row follows the group it now shows.
        if (recycleAddr.getAdapter() == null){
            recycleAddr.addItemDecoration(new GridItemDecoration(DensityUtil.dp2px(10), DensityUtil.dp2px(15), 4));
        }
        recycleAddr.setAdapter(recycleAdapter);

        recycleAdapter.setOnItemClickListener((adapter, view, position) -> {
            recycleAdapter.doItemSelect(((FilterInfo)adapter.getItem(position)).getValue());
            // The title state below follows whether every child is now selected.
            if (recycleAdapter.isAllItemSelected()){
                addToSelect(item.getHead().getValue());
                setTitleStyle(true,tvTitle);
            }else {
                removeSelect(item.getHead().getValue());
                setTitleStyle(false,tvTitle);
            }
        });

    }

    /**
     * 从缓存中获取上次已经选中的选项答案
     */
    private List<String> getIdListFromMap(FilterAddrNode item) {
        // A stored non-empty list is returned as is, not copied; a missing or empty entry yields a
        // new empty list.
        List<String> listTmp = _selectIdsMap.get(item.getHead().getValue());
        if (listTmp == null || listTmp.size() < 1) {
            listTmp = new ArrayList<>();
        }
        return listTmp;
    }

    /**
     * 获取所有选中项的值，并缓存到 _selectIdsMap
     */
    public List<String> getSelectIds() {
        List<String> targetList = new ArrayList<>();
        // A group never bound yet has no adapter in _adapterMap, so its cached selection is used.
        for (int i = 0; i < _list.size(); i++) {
            FilterAddrNode n = _list.get(i);
            BarFilterAdapter groupAdapter = _adapterMap.get(n.getHead().getValue());
            List<String> datas = groupAdapter != null ? groupAdapter.getSelectIds() : getIdListFromMap(n);
            // An empty selection is not written, so any earlier entry for this group in
            // _selectIdsMap stays.
            if (datas.size() > 0) {
                _selectIdsMap.put(n.getHead().getValue(), datas);
                for (String value : datas) {
                    targetList.add(value);
                }
            }
        }
        return targetList;
    }

    private BarFilterAdapter getRecycleAdapter(FilterAddrNode node) {
        BarFilterAdapter barAdapter;
        if (_adapterMap.containsKey(node.getHead().getValue())) {
            barAdapter = _adapterMap.get(node.getHead().getValue());
        } else {
            barAdapter = new BarFilterAdapter(R.layout.activity_bar_filter_item, node.getChildList());
            _adapterMap.put(node.getHead().getValue(), barAdapter);
        }
        return barAdapter;
    }

    private void doTitleClick(FilterAddrNode item, TextView tvTitle) {
        // The adapter exists here because convert calls initRecycle, which creates it, before the
        // title can be clicked.
        BarFilterAdapter barFilterAdapter = _adapterMap.get(item.getHead().getValue());
        if (_curSelectIds.contains(item.getHead().getValue())){
            //取消全选
            barFilterAdapter.unSelectAll();
            setTitleStyle(false, tvTitle);
        }else{
            //选中全选
            barFilterAdapter.selectAll();
            setTitleStyle(true, tvTitle);
        }
        // Toggling the head afterwards keeps _curSelectIds matching the branch just taken: removed
        // after unselect all, added after select all.
        doItemSelect(item.getHead().getValue());
    }

    private void setTitleLayoutParams(TextView tvTitle) {
        // Four titles share the screen width less 30dp; on a 1080px screen where 30dp is 90px,
        // each is (1080 - 90) / 4 = 247px, the remainder dropped.
        int itemWidth = (SystemUtils.getScreenWidth() - DensityUtil.dp2px(30)) / 4;
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(itemWidth, DensityUtil.dp2px(30));
        linearParams.bottomMargin = DensityUtil.dp2px(15);
        tvTitle.setLayoutParams(linearParams);
    }

    private void setTitleStyle(boolean isSelect, TextView tvTitle) {
        if (isSelect) {
            tvTitle.setBackgroundResource(R.drawable.common_radius_point_switch_c);
            tvTitle.setTextColor(Utils.getContext().getResources().getColor(R.color.common_txt_color_white));
        } else {
            tvTitle.setBackgroundResource(R.drawable.common_radius_point_switch_d);
            tvTitle.setTextColor(Utils.getContext().getResources().getColor(R.color.common_txt_color));
        }
    }

    void doItemSelect(String id) {
        if (_curSelectIds.contains(id)) {
            removeSelect(id);
        } else {
            addToSelect(id);
        }
    }

    void addToSelect(String id) {
        if (!_curSelectIds.contains(id)) {
            _curSelectIds.add(id);
        }
    }

    private void removeSelect(String id) {
        _curSelectIds.remove(id);
    }

    public Map<String, List<String>> getSelectIdsMap() {
        return _selectIdsMap;
    }

    /**
     * The map is kept by reference, not copied; setting it before the rows bind lets convert
     * restore earlier selections.
     */
    public void setSelectIdsMap(Map<String, List<String>> selectedIdsMap) {
        this._selectIdsMap = selectedIdsMap;
    }

}
