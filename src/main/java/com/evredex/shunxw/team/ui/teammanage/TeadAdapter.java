/*
 * Binds team member rows. Each row shows the member's real name and then either a bar count or a
 * departed label in muted colours. The divider is hidden on any row whose userId matches the last
 * item's. The adapter keeps its own reference to the list it is given, returns it from getData,
 * and setNewList refills that same list in place before redrawing.
 */
package com.evredex.shunxw.team.ui.teammanage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.telvovio.libcommon.utils.Utils;
import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libcommon.widgets.recycleadapter.BaseViewHolder;
import com.evredex.shunxw.team.R;
import com.evredex.shunxw.team.entity.TeamEntity;

import java.util.List;

public class TeadAdapter extends BaseQuickAdapter<TeamEntity.ResponseTeam,BaseViewHolder> {
    private List<TeamEntity.ResponseTeam> _list;
    public TeadAdapter(int layoutResId, @Nullable List<TeamEntity.ResponseTeam> list) {
        super(layoutResId, list);
        _list = list;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamEntity.ResponseTeam item) {
        helper.setText(R.id.tv_title,item.getRealName());

        // Status 1 shows the bar count with a suffix, so 3 becomes "3家网吧". Every other status is
        // shown as departed.
        if (item.getStatus() == 1){//在职
            helper.setText(R.id.tv_sub,item.getBarCount() + "家网吧");
            ((TextView)helper.getView(R.id.tv_title)).setTextColor(Utils.getContext().getResources().getColor(R.color.common_txt_color));
            ((TextView)helper.getView(R.id.tv_sub)).setTextColor(Utils.getContext().getResources().getColor(R.color.common_txt_color_node));
        }else {//离职
            helper.setText(R.id.tv_sub,"已离职");
            ((TextView)helper.getView(R.id.tv_title)).setTextColor(Utils.getContext().getResources().getColor(R.color.common_color_divider_border));
            ((TextView)helper.getView(R.id.tv_sub)).setTextColor(Utils.getContext().getResources().getColor(R.color.common_color_divider_border));

        }

        // Rows are matched by userId, not by position, so any row that shares the last item's
        // userId also loses its divider.
        if (_list != null && _list.size() >0 && _list.get(_list.size() - 1).getUserId().equals(item.getUserId())){
            helper.getView(R.id.divider).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.divider).setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public List<TeamEntity.ResponseTeam> getData() {
        return _list;
    }

    public void setNewList(List<TeamEntity.ResponseTeam> result) {
        _list.clear();
        _list.addAll(result);
        // A full refresh rebinds every row, which gives the previous last row its divider back
        // when the list changes.
        notifyDataSetChanged();
    }
}
