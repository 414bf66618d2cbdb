/*
 * Binds download records into list rows: each row shows name, time, size and a type icon, then a
 * status area chosen by the record's downState, a check mark when edit mode is on, and a
 * share/delete panel that can be opened. The hosting DownLoadActivity pushes shared state in
 * through the setters (selected ids, edit flag, the open panel's id), and the adapter reads that
 * state on every bind, so the list must be refreshed after the state changes. The cancel and
 * delete actions call back into the activity through refreshAdapter and showDelTips.
 */
package com.telvovio.file.ui.download;

import android.app.DownloadManager;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.telvovio.file.R;
import com.telvovio.file.entity.DownRecordEntity;
import com.telvovio.file.utils.DownLoadUtils;
import com.telvovio.libcommon.utils.LocalShareUtils;
import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libcommon.widgets.recycleadapter.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DownLoadAdapter extends BaseQuickAdapter<DownRecordEntity, BaseViewHolder> {
    /**
     * Holds the downIds of selected records; setmSelectList replaces the reference rather than
     * copying it, so later changes to the caller's list show up on the next bind.
     */
    private List<String> mSelectList = new ArrayList<>();
    private DownLoadActivity mContext;
    private Boolean editState = false;//编辑状态
    /**
     * downId of the row whose share/delete panel is open; every row compares its own downId with
     * this value when it is bound.
     */
    private String openMoreFileName = "-1";//打开更多时，当前显示更多的文件id

    public DownLoadAdapter(@LayoutRes int layoutResId, @Nullable List<DownRecordEntity> data, DownLoadActivity context) {
        super(layoutResId, data);
        mContext = context;
    }

    public void setmSelectList(List<String> mSelectList) {
        this.mSelectList=mSelectList;
    }

    public void setEditState(Boolean editState) {
        this.editState = editState;
    }

    public String getOpenMoreFileName() {
        return openMoreFileName;
    }

    public void setOpenMoreFileName(String openMoreFileName) {
        this.openMoreFileName = openMoreFileName;
    }

    @Override
    protected void convert(BaseViewHolder helper, DownRecordEntity item) {
        helper.setText(R.id.file_name, item.getFileName());
        helper.setText(R.id.file_time, item.getCreateTime());
        helper.getView(R.id.file_img).setBackgroundResource(DownLoadUtils.getIconType(item.getFileName()));
        // Rows are recycled, so a click listener left by an earlier completed record is cleared
        // before the state switch decides whether this row gets one.
        helper.getView(R.id.file_progress).setOnClickListener(null);
        helper.getView(R.id.file_progress).setClickable(false);
        switch (item.getDownState()) {
            case "0"://下载中
                helper.getView(R.id.file_cancel).setVisibility(View.VISIBLE);
                // Cancel removes the job from the system DownloadManager by its numeric id, so
                // downId must parse as a long; it then marks the local record as failed with a
                // reason text and asks the activity to rebuild the list.
                helper.getView(R.id.file_cancel).setOnClickListener(view -> {
                    Timber.e("取消下载");
                    DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                    downloadManager.remove(Long.parseLong(item.getDownId()));
                    DownLoadUtils.modifyLocal(item.getDownId(), "-1", "取消下载");
                    mContext.refreshAdapter();
                });
                ((TextView) helper.getView(R.id.file_progress)).setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                ((TextView) helper.getView(R.id.file_progress)).setText(item.getProgress());
                break;
            case "1"://下载完成
                helper.getView(R.id.file_cancel).setVisibility(View.GONE);
                ((TextView) helper.getView(R.id.file_progress)).setText(item.getResonStr());
                ((TextView) helper.getView(R.id.file_progress)).setTextColor(mContext.getResources().getColor(R.color.common_txt_search_highlight));
                // Only completed rows make the status text tappable, and tapping opens the saved
                // file with a handler picked from its name.
                helper.getView(R.id.file_progress).setOnClickListener(view -> DownLoadUtils.openFileByType(mContext, item.getFileName()));
                break;
            case "-1"://下载失败
                helper.getView(R.id.file_cancel).setVisibility(View.GONE);
                ((TextView) helper.getView(R.id.file_progress)).setText(item.getResonStr());
                ((TextView) helper.getView(R.id.file_progress)).setTextColor(mContext.getResources().getColor(R.color.common_txt_color));
                break;
        }

        if (editState) {
            helper.getView(R.id.check_layout).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.check_layout).setVisibility(View.GONE);
        }
        if (mSelectList.size() > 0) {
            int ii = -1;
            // Scans the selected ids for this record's downId; ii stays -1 when the id is absent,
            // and that picks the unchecked icon.
            for (int i = 0; i < mSelectList.size(); i++) {
                if (mSelectList.get(i).equals(item.getDownId())) {
                    ii = i;
                    break;
                }
            }
            if (ii == -1) {
                //未选中
                helper.getView(R.id.file_check).setBackgroundResource(R.mipmap.ic_file_check_d);
            } else {
                //选中了
                helper.getView(R.id.file_check).setBackgroundResource(R.mipmap.ic_file_check_c);
            }
        } else {
            //未选中
            helper.getView(R.id.file_check).setBackgroundResource(R.mipmap.ic_file_check_d);
        }

        // Example: after setOpenMoreFileName("42"), only a row whose downId is "42" shows the
        // share/delete panel.
        if (item.getDownId().equals(openMoreFileName)) {
            helper.getView(R.id.more_layout).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.more_layout).setVisibility(View.GONE);
        }
        helper.getView(R.id.share).setOnClickListener(view -> {
            List<File> list = new ArrayList<>();
            // Share sends a one-element list, resolving the local file from the record's file
            // name.
            list.add(DownLoadUtils.getFileByName(item.getFileName()));
            LocalShareUtils.shareMultiFile(mContext, "分享到", list);
        });
        helper.getView(R.id.del).setOnClickListener(view -> {
            List<String> strList=new ArrayList<>();
            strList.add(item.getFileName());
            // Delete asks the activity to confirm, passing this record's file name in a list; the
            // false flag is handed to showDelTips unchanged.
            mContext.showDelTips(false,strList);
        });
        helper.setText(R.id.file_size, item.getFileSize());
    }
}
