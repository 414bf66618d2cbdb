/*
 * Binds join-application rows with the applicant's real name and phone. The divider is hidden on
 * any row whose userId equals the last item's. setNewList replaces the contents of the held list
 * in place and refreshes every row.
 */
package com.evredex.shunxw.team.ui.teammanage;

import android.support.annotation.Nullable;
import android.view.View;

import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libcommon.widgets.recycleadapter.BaseViewHolder;
import com.evredex.shunxw.team.R;
import com.evredex.shunxw.team.entity.TeamEntity;

import java.util.List;

public class TeamApplyAdapter extends BaseQuickAdapter<TeamEntity.ResponseApply, BaseViewHolder> {
    private List<TeamEntity.ResponseApply> _list;
    public TeamApplyAdapter(int layoutResId, @Nullable List<TeamEntity.ResponseApply> list) {
        super(layoutResId, list);
        _list = list;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamEntity.ResponseApply item) {
        helper.setText(R.id.tv_title,item.getRealName());
        helper.setText(R.id.tv_sub,item.getPhone());

        // The last row is found by comparing userIds, so a duplicate of the last userId also hides
        // its divider.
        if (_list != null && _list.size() >0 && _list.get(_list.size() - 1).getUserId().equals(item.getUserId())){
            helper.getView(R.id.divider).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.divider).setVisibility(View.VISIBLE);
        }
    }

    public void setNewList(List<TeamEntity.ResponseApply> result) {
        _list.clear();
        _list.addAll(result);
        // Rebinding every row puts the divider back on the row that used to be last.
        notifyDataSetChanged();
    }
}
