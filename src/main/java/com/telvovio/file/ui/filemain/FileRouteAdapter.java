/*
 * Shows the current folder path as a row of segments. Each name has its colons removed, every
 * segment except the last gets a trailing arrow, and the icon appears only on the segment named
 * 我的电脑. The adapter keeps a reference to the list passed in so it can find the last segment.
 */
package com.telvovio.file.ui.filemain;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.telvovio.file.R;
import com.telvovio.file.entity.FileRouteEntity;
import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libcommon.widgets.recycleadapter.BaseViewHolder;

import java.util.List;

public class FileRouteAdapter extends BaseQuickAdapter<FileRouteEntity, BaseViewHolder> {
    private FileMainActivity mAct;
    private List<FileRouteEntity> mList;
    private Boolean isFirst = true;


    public FileRouteAdapter(@LayoutRes int layoutResId, @Nullable List<FileRouteEntity> data, FileMainActivity act) {
        super(layoutResId, data);
        mAct = act;
        mList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, FileRouteEntity item) {
        helper.setText(R.id.file_name, item.getFilename().replace(":", ""));
        //最后一项隐藏箭头
        if (mList != null && mList.size() > 0) {
            // The last item is found by reference, so an earlier segment named the same as the last
            // keeps its arrow.
            if (item == mList.get(mList.size() - 1)) {
                helper.getView(R.id.file_arrow).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.file_arrow).setVisibility(View.VISIBLE);
            }
        } else {
            // With no list, every row keeps its arrow visible.
            helper.getView(R.id.file_arrow).setVisibility(View.VISIBLE);
        }
        if (mList != null && mList.size() > 0) {
            if (mList.get(0).getFilename().equals("......")) {
                helper.getView(R.id.icon).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.icon).setVisibility(View.VISIBLE);
            }
        } else {
            helper.getView(R.id.icon).setVisibility(View.VISIBLE);
        }
        // This check runs last and sets the icon on every row, so the icon's visibility depends
        // only on whether this segment is named 我的电脑.
        if (item.getFilename().equals("我的电脑")) {
            helper.getView(R.id.icon).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.icon).setVisibility(View.GONE);
        }
    }
}
