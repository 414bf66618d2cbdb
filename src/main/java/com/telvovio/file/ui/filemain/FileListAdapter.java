/*
 * Renders the entries of a remote file listing. Each row's icon, name, time and size depend on
 * whether the entry is a file (fileType 1) and on the static FileMainActivity.filePath. An empty
 * path marks the top level: names lose their colons and time and size are hidden. The activity
 * sets the selected names through setIds, and rows read them when bound.
 */
package com.telvovio.file.ui.filemain;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.telvovio.file.R;
import com.telvovio.file.utils.DownLoadUtils;
import com.telvovio.libcommon.model.p2pfile.FileEntity;
import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libcommon.widgets.recycleadapter.BaseViewHolder;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends BaseQuickAdapter<FileEntity.FileListBean, BaseViewHolder> {
    private FileMainActivity mAct;
    private List<FileEntity.FileListBean> mList;
    /**
     * Names of the selected entries; rows are matched by file name, not by any id.
     */
    private List<String> ids = new ArrayList<>();

    public FileListAdapter(@LayoutRes int layoutResId, @Nullable List<FileEntity.FileListBean> data, FileMainActivity act) {
        super(layoutResId, data);
        mAct = act;mList=data;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    @Override
    protected void convert(BaseViewHolder helper, FileEntity.FileListBean item) {
        //设置图标
        if (item.getFileType() == 1) {
            // fileType 1 gets an icon picked from the file name's type; every other type gets the
            // folder icon.
            helper.getView(R.id.file_img).setBackgroundResource(DownLoadUtils.getIconType(item.getFileName()));
        } else {
            helper.getView(R.id.file_img).setBackgroundResource(R.mipmap.ic_file_file);
        }
        //设置修改日期
        helper.setText(R.id.file_time, item.getFileModifyTime());
        //设置名称
        if (FileMainActivity.filePath.equals("")) {//初始化,赋值盘符时
            helper.setText(R.id.file_name, item.getFileName().replace(":", ""));
            helper.getView(R.id.file_time).setVisibility(View.GONE);
            helper.getView(R.id.file_size).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.file_time).setVisibility(View.VISIBLE);
            helper.getView(R.id.file_size).setVisibility(View.VISIBLE);
            helper.setText(R.id.file_name, item.getFileName());
        }
        BigInteger fileSizeAuto = item.getFileSize();
        BigDecimal fileSizeAutoBigDecimal = new BigDecimal(fileSizeAuto);
        BigDecimal bigDecimal0 = new BigDecimal("0");
        BigDecimal bigDecimal1 = new BigDecimal("1024");
        BigDecimal bigDecimal2 = new BigDecimal(1024 * 1024 + "");
        BigDecimal bigDecimal3 = new BigDecimal(1024 * 1024 * 1024 + "");
        String sizeAutoUnit = "";
        // Sizes are bucketed in steps of 1024 and divided to one decimal, rounded up. For example,
        // 512 gives "512B"; 1500 gives 1500/1024=1.46, rounded up to "1.5KB"; exactly 1048576 is
        // not below 1 M, so it gives "1.0M".
        if ((fileSizeAutoBigDecimal.compareTo(bigDecimal1)) == -1) {//小于1kb
            sizeAutoUnit = fileSizeAuto + "B";
        } else if ((fileSizeAutoBigDecimal.compareTo(bigDecimal2)) == -1) {//小于1M
            sizeAutoUnit = fileSizeAutoBigDecimal.divide(bigDecimal1, 1, BigDecimal.ROUND_UP).doubleValue() + "KB";
        } else if ((fileSizeAutoBigDecimal.compareTo(bigDecimal3)) == -1) {//小于1G
            sizeAutoUnit = fileSizeAutoBigDecimal.divide(bigDecimal2, 1, BigDecimal.ROUND_UP).doubleValue() + "M";
        } else {
            sizeAutoUnit = fileSizeAutoBigDecimal.divide(bigDecimal3, 1, BigDecimal.ROUND_UP).doubleValue() + "GB";
        }
        //设置大小
            if (item.getFileType() == 1) {
                helper.setText(R.id.file_size,sizeAutoUnit );
            } else {
                helper.setText(R.id.file_size,"-");
            }

            //设置选中状态

            Boolean isContain = false;
            // The selection marker shows only when this entry's name is in ids; an empty list
            // hides it on every row.
            if (ids.size() > 0) {
                for (int i=0;i<ids.size();i++){
                    if (ids.get(i).equals(item.getFileName())){
                        isContain=true;
                        break;
                    }
                }
                if (isContain) {
                    helper.getView(R.id.file_select).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.file_select).setVisibility(View.GONE);
                }

            } else {
                helper.getView(R.id.file_select).setVisibility(View.GONE);
            }

    }
}
