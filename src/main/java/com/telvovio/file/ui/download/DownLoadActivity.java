/*
 * Shows the download records kept by DownLoadUtils in a list, keeps their state in step with the
 * system DownloadManager, and lets the user select records to share or delete. initView starts two
 * self-repeating loops on one Handler. initRecycle reloads the records into the adapter every 500
 * ms while isGetRoll is true. setGetTag polls the DownloadManager for the last record still in
 * state "0" and writes progress, success or failure back through DownLoadUtils.modifyLocal.
 * setGetTag sets isGetRoll, so both loops stop once no record is left in "0". In edit mode item
 * taps toggle selection; outside it they toggle which record is expanded.
 */
package com.telvovio.file.ui.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovio.file.R;
import com.telvovio.file.entity.DownRecordEntity;
import com.telvovio.file.utils.DownLoadUtils;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.interfaces.BaseFragmentListener;
import com.telvovio.libcommon.utils.LocalShareUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.NoticeDealDialog;
import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 下载管理页面
 */
public class DownLoadActivity extends MVPBaseActivity<DownLoadContract.View, DownLoadPresenter>
        implements View.OnClickListener, DownLoadContract.View {

    private CustomTitleBar _titleBar;//标题
    private RecyclerView _recordRecycle;//下载记录
    LinearLayout _shareLayout;//分享布局
    private TextView _popShare;//分享
    private TextView _popDel;//删除
    DownLoadAdapter mAdapter;
    public View mErrorView;
    public View mNotDataView;
    /**
     * One main-thread Handler carries both polling loops and the refresh after a delete; onDestroy
     * clears all of them.
     */
    private Handler mHandler = new Handler();
    private DownloadManager mDownloadManager;

    /**
     * Replaced wholesale on each initRecycle run, so setGetTag, select and the title bar read
     * whatever the latest reload returned.
     */
    private List<DownRecordEntity> mList = new ArrayList<>();//所有数据
    /**
     * mSelectFileName and mSelectList are index-paired: checkItem and select add or remove the
     * same position in both, so entry k of each belongs to the same record.
     */
    List<String> mSelectFileName = new ArrayList<>();//选中的文件名列表
    List<String> mSelectList = new ArrayList<>();//选中的数据列表 downid
    /**
     * Toggled only by select; checkItem and edit leave it as it is.
     */
    private Boolean sellectAll = false;//是否全选
    Boolean editState = false;//编辑状态 - 编辑/完成
    /**
     * Written by the scroll listener: false while the list is dragging or settling, true once it
     * is idle.
     */
    private Boolean canRefresh = true;//是否可刷新列表
    NoticeDealDialog dialog;

    /**
     * Lets outside code stop or resume the reload loop. setGetTag overwrites the flag on each
     * poll, and false ends initRecycle's rescheduling after its current run.
     */
    public void setGetRoll(Boolean getRoll) {
        this.isGetRoll = getRoll;
    }

    private Boolean isGetRoll = true;

    /**
     * Reloads the list through initRecycle, which also re-arms the 500 ms reload when isGetRoll is
     * true.
     */
    public void refreshAdapter() {
        initRecycle();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    public void initView() {
        // Order matters: views must be found before listeners are set, and the adapter and empty
        // view must exist before initRecycle fills them. initRecycle must load mList before
        // setGetTag scans it for a running record.
        assignViews();
        //按钮
        _popShare.setOnClickListener(this);//分享
        _popDel.setOnClickListener(this);//删除
        _recordRecycle.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; initRecycle supplies the list.
        mAdapter = new DownLoadAdapter(R.layout.activity_download_item, null, this);
        _recordRecycle.setAdapter(mAdapter);
        _recordRecycle.addOnScrollListener(recycleScrollListener);
        initEmptyView(_recordRecycle);
        mAdapter.setOnItemClickListener(mItemClickListener);
        mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        initRecycle();
        setGetTag();
    }

    private void assignViews() {
        _titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleClickListener);
        _recordRecycle = (RecyclerView) findViewById(R.id.record_recycle);
        _shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        _popShare = (TextView) findViewById(R.id.pop_share);
        _popDel = (TextView) findViewById(R.id.pop_del);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pop_share) {
            share();
        } else if (id == R.id.pop_del) {//删除
            del();
        }
    }

    /*
     * 按钮监听
     * */
    private CustomTitleBar.TitleClickListener titleClickListener = new CustomTitleBar.TitleClickListener() {
        @Override
        public void onLeftClick() {
            // The left title button means back outside edit mode and select all or none inside it;
            // setTitleShow keeps its label matching.
            if (!editState) {
                finish();
            } else {
                select();
            }
        }

        @Override
        public void onRightButton1Click() {
            // Entering edit mode needs at least one record, but leaving it works even if the list
            // has emptied meanwhile.
            if (mList == null || (!editState && mList.size() == 0)) {
                showMsg("您还没有相关下载记录哦~");
                return;
            }
            edit();
        }

        @Override
        public void onRightButton2Click() {
        }
    };
    /**
     * recycle滚动监听
     */
    private RecyclerView.OnScrollListener recycleScrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                        canRefresh = false;
                    } else {
                        canRefresh = true;
                    }
                }
            };

    /*初始化数据源*/
    private void initRecycle() {
        // While the list scrolls its data stays as it is; the loop looks again 500 ms later.
        if (!canRefresh) {
            mHandler.postDelayed(this::initRecycle, 500);
            return;
        }
        // setStates never returns null, so after these two lines mList is always a list, possibly
        // empty.
        mList = DownLoadUtils.getDownList();
        mList = setStates(mList);
        // An empty result swaps in the empty view with a "no download records" tip.
        if (mList != null && mList.size() > 0) {
            mAdapter.setNewData(mList);
        } else {
            mAdapter.setEmptyView(mNotDataView);
            setEmptyTips("您还没有相关下载记录");
        }
        // Reloading every 500 ms is what carries the progress written by checkStatus onto the
        // screen; it stops after setGetTag sets isGetRoll to false.
        if (isGetRoll) {
            mHandler.postDelayed(() -> {
                Timber.e("initRecycle重新获取列表");
                initRecycle();
            }, 500);
        }
    }

    /**
     * Copies the references into a new list and clears the progress text of failed ("-1") and
     * finished ("1") records, so only running ones show a percentage. The record objects
     * themselves are changed, not copies, and a null input gives an empty list.
     */
    private List<DownRecordEntity> setStates(List<DownRecordEntity> mList) {
        List<DownRecordEntity> listR = new ArrayList<>();
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                DownRecordEntity t = mList.get(i);
                if (t.getDownState().equals("-1")) {
                    t.setProgress("");
                }
                if (t.getDownState().equals("1")) {
                    t.setProgress("");
                }
                listR.add(t);
            }
        }
        return listR;
    }

    /**
     * Scans from the end for the last record in state "0" and polls only that one. Example: states
     * "1","0","0","-1" skip index 3 and poll index 2. Once a reload shows index 2 as "1" or "-1",
     * index 1 becomes the target. With none left, isGetRoll turns false and both loops end.
     */
    private void setGetTag() {
        if (mList != null) {
            int l = -1;
            for (int i = mList.size() - 1; i >= 0; i--) {
                DownRecordEntity t = mList.get(i);
                if (t.getDownState().equals("0")) {
                    l = i;
                    break;
                }
            }
            if (l != -1) {
                isGetRoll = true;
                checkStatus(mList.get(l).getDownId());
            } else {
                isGetRoll = false;
            }

            if (isGetRoll) {
                mHandler.postDelayed(() -> {
                    Timber.e("setGetTag重新查询进度");
                    setGetTag();
                }, 500);
            }
        }
    }

    /**
     * Looks up one DownloadManager row by the record's id and maps its status to modifyLocal(id,
     * state, text). Running gives "0" with a percent text, success gives "1" with a "tap to view"
     * text, and failure gives "-1" with getReson's text for the reason code. Pending or paused
     * rows, or no row, leave the record unchanged; localId must parse as a long.
     */
    private void checkStatus(String localId) {
        Timber.e("任务id：" + localId);
        long id = Long.valueOf(localId);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        Cursor c = mDownloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
            switch (status) {
                case DownloadManager.STATUS_RUNNING:
                    // 显示当前下载进度
                    long bytes_downloaded = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    long bytes_total = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // 这样就是一个简单的百分比了，可以根据需求加工
                    BigInteger big0 = new BigInteger("0");
                    // BigInteger division truncates: 3,500 of 10,000 bytes gives 350,000 / 10,000
                    // = 35, then parsing as a double makes the text "35.0".
                    BigInteger big1 = new BigInteger("" + bytes_downloaded).multiply(new BigInteger("100"));
                    BigInteger big2 = new BigInteger("" + bytes_total);
                    String f = null;
                    // A total of 0 or below (size not yet known) skips the division, and the text
                    // falls back to "0.0%".
                    if (big2.compareTo(big0) == 1) {
                        Timber.e("总大小：" + big2);
                        Timber.e("已下载：" + big1);
                        String s = "" + big1.divide(big2);
                        Timber.e("big前:" + s);
                        f = "" + Double.parseDouble(s);
                        Timber.e("big后:" + f);
                    }
                    if (f != null) {
                        Timber.e("压缩比例：" + f);
                    } else {
                        Timber.e("压缩中...0.0%");
                    }
                    Timber.e("下载进度：" + f);
                    DownLoadUtils.modifyLocal("" + id, "0", (f == null ? "0.0" : f) + "%");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    DownLoadUtils.modifyLocal("" + id, "1", "点击查看");
                    // 下载完成
                    break;
                case DownloadManager.STATUS_FAILED:
                    String resn = DownLoadUtils.getReson(reason);
                    DownLoadUtils.modifyLocal("" + id, "-1", resn);
                    break;
            }
        }
        // Closed on both paths, including when the query matched no row.
        c.close();

    }


    /**
     * 本地mSelectList 全选 | 全不选
     */
    private void select() {
        // Refills both selection lists in mList order when selecting all, so their indexes stay
        // paired, and flips the left label between select all and select none.
        if (sellectAll) {
            sellectAll = false;
            mSelectList.clear();
            mSelectFileName.clear();
            setTitleShow(2);
        } else {
            sellectAll = true;
            mSelectList.clear();
            mSelectFileName.clear();
            setTitleShow(3);
            for (int i = 0; i < mList.size(); i++) {
                mSelectList.add(mList.get(i).getDownId());
                mSelectFileName.add(mList.get(i).getFileName());
            }
        }
        mAdapter.setmSelectList(mSelectList);
        mAdapter.notifyDataSetChanged();
    }

    private void setTitleShow(int type) {
        // Type 1 restores the back arrow with no text for normal mode, 2 shows "select all", and 3
        // shows "select none"; other values change nothing.
        switch (type) {
            case 1:
                _titleBar.setLeftTitle("");
                _titleBar.setLeftImage(R.drawable.ic_back_selecter);
                break;
            case 2:
                _titleBar.setLeftTitle("全选");
                _titleBar.setLeftImage(R.drawable.ic_null);
                break;
            case 3:
                _titleBar.setLeftTitle("全不选");
                _titleBar.setLeftImage(R.drawable.ic_null);
                break;
        }
    }

    /**
     * 编辑/完成
     */
    private void edit() {
        // Shows or hides the share/delete bar and resets the left button. Selections are not
        // cleared here, so they survive leaving and re-entering edit mode.
        if (editState) {
            editState = false;
            _shareLayout.setVisibility(View.GONE);
            _titleBar.setRightTitle("编辑");
            setTitleShow(1);
            mAdapter.setEditState(editState);
            mAdapter.notifyDataSetChanged();
        } else {
            editState = true;
            _shareLayout.setVisibility(View.VISIBLE);
            _titleBar.setRightTitle("取消编辑");
            setTitleShow(2);
            mAdapter.setEditState(editState);
            mAdapter.notifyDataSetChanged();
        }
    }

    /*编辑item状态*/
    private BaseQuickAdapter.OnItemClickListener mItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            DownRecordEntity t = (DownRecordEntity) adapter.getItem(position);
            if (editState) {
                checkItem(t.getDownId(), t.getFileName());
            } else {
                checkOpen(t.getDownId());
            }
        }
    };

    //选中状态item
    private void checkItem(String playId, String fileName) {
        // Linear search by download id: a match removes that position from both lists, otherwise
        // both get a new last entry. Example: ids "7","9" with names "a","b"; tapping 7 leaves "9"
        // and "b".
        int i = -1;
        for (int k = 0; k < mSelectList.size(); k++) {
            if (mSelectList.get(k).equals(playId)) {
                i = k;
                break;
            }
        }
        if (i == -1) {
            mSelectList.add(playId);
            mSelectFileName.add(fileName);
        } else {
            mSelectList.remove(i);
            mSelectFileName.remove(i);
        }
        mAdapter.setmSelectList(mSelectList);
        mAdapter.notifyDataSetChanged();
    }

    //展开item
    private void checkOpen(String filename) {
        // Receives the record's download id despite the parameter name. Tapping the expanded
        // record stores "-1" to collapse it; any other tap expands the tapped one.
        if (mAdapter.getOpenMoreFileName().equals(filename)) {
            mAdapter.setOpenMoreFileName("-1");
        } else {
            mAdapter.setOpenMoreFileName(filename);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 分享
     */
    private void share() {
        // Names whose file getFileByName cannot find on disk go into one comma-joined toast; the
        // files that do exist are still shared.
        if (mSelectFileName.size() == 0) {
            showMsg("您未选中任何文件");
            return;
        }
        List<File> files = new ArrayList<>();
        String s = "";
        for (int i = 0; i < mSelectFileName.size(); i++) {
            File shareFile = DownLoadUtils.getFileByName(mSelectFileName.get(i));
            if (shareFile != null && shareFile.exists()) {
                files.add(shareFile);
            } else if (s.equals("")) {
                s = mSelectFileName.get(i);
            } else {
                s += "," + mSelectFileName.get(i);
            }
        }
        if (!s.equals("")) {
            ToastUtils.showShortToast(s + "等文件不存在或已被删除");
        }
        LocalShareUtils.shareMultiFile(this, "分享到", files);
    }

    /**
     * 删除
     */
    private void del() {
        if (mSelectFileName.size() == 0) {
            showMsg("您未选中任何文件");
            return;
        }
        // More than one selected record switches the dialog to its plural "multiFile" text.
        if (mSelectList.size() > 1) {
            showDelTips(true, mSelectFileName);
        } else {
            showDelTips(false, mSelectFileName);
        }
    }
    /**
     * Confirming deletes the disk files only when the dialog's getFileDelState is true. It always
     * passes the names to DownLoadUtils.delLocal and clears both selection lists.
     */
    public void showDelTips(boolean isM, List<String> list) {
        String title = "file";
        if (isM) {
            title = "multiFile";
        }
        dialog = new NoticeDealDialog().setDatasGameDel(title, "取消", "确定");
        dialog.show(getSupportFragmentManager(), new BaseFragmentListener() {
            @Override
            public void dialogCalcel() {

            }

            @Override
            public void leftClick(int requestCode) {
                dialog.dismiss();
            }

            @Override
            public void rightClick(int requestCode) {
                dialog.dismiss();
                if (dialog.getFileDelState()) {
                    for (int i = 0; i < list.size(); i++) {
                        File del = DownLoadUtils.getFileByName(list.get(i));
                        if (del != null) {
                            del.delete();
                        }
                    }
                }
                DownLoadUtils.delLocal(list);
                mSelectList.clear();
                mSelectFileName.clear();
                // Runs 10 ms later on the Handler, after this click callback has returned.
                mHandler.postDelayed(() -> {
                    if (editState) {
                        _shareLayout.setVisibility(View.VISIBLE);
                    }
                    // The list is cleared first; if a scroll defers the reload, it stays empty
                    // until initRecycle's retry succeeds.
                    mAdapter.setNewData(null);
                    refreshAdapter();
                }, 10);
            }
        });
    }
    @Override
    public void initEmptyView(RecyclerView recyclerView) {
        // Both views are inflated against the RecyclerView's parent without being attached;
        // mNotDataView must exist before setEmptyTips or initRecycle use it.
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
        mErrorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) recyclerView.getParent(), false);
    }

    @Override
    public void setEmptyTips(String str) {
        // Expects the empty layout to hold a TextView with id tip.
        TextView view = (TextView) mNotDataView.findViewById(R.id.tip);
        view.setText(str);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    protected void onDestroy() {
        // Drops every pending initRecycle, setGetTag and delete-refresh callback so none runs
        // after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
