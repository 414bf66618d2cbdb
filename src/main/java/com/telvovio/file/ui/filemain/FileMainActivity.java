package com.telvovio.file.ui.filemain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.file.R;
import com.telvovio.file.entity.FileRouteEntity;
import com.telvovio.file.ui.download.DownLoadActivity;
import com.telvovio.file.utils.DownLoadUtils;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.interfaces.BaseFragmentListener;
import com.telvovio.libcommon.model.p2pfile.DelFileEntity;
import com.telvovio.libcommon.model.p2pfile.DownoadEntity;
import com.telvovio.libcommon.model.p2pfile.FileDelReq;
import com.telvovio.libcommon.model.p2pfile.FileDownLoadReq;
import com.telvovio.libcommon.model.p2pfile.FileEntity;
import com.telvovio.libcommon.model.p2pfile.FileListReq;
import com.telvovio.libcommon.utils.StringUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.NoticeDealDialog;
import com.telvovio.libcommon.widgets.p2pServer.ConnParam;
import com.telvovio.libcommon.widgets.p2pServer.GameMonitor;
import com.telvovio.libcommon.widgets.p2pServer.MapQueue;
import com.telvovio.libcommon.widgets.p2pServer.MonitorThread;
import com.telvovio.libcommon.widgets.p2pServer.P2pUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程文件：浏览网吧服务器的盘符和目录，下载、删除选中的文件。每个操作经中转服务器开一条 MonitorThread
 * 连接，每 500ms 由 presenter 读一次结果，直到 closeSocket。
 */
@Route(path = "/file/main")
public class FileMainActivity extends MVPBaseActivity<FileMainContract.View, FileMainPresenter>
        implements FileMainContract.View, View.OnClickListener {

    //当前目录，"" 为盘符列表，目录以 "\" 结尾
    public static String filePath = "";

    private TextView _fileTips;
    private FileRouteAdapter mRouteAdapter;
    private FileListAdapter mFileAdapter;
    private List<FileRouteEntity> mRouteList = new ArrayList<>();
    private List<FileEntity.FileListBean> mFileList = new ArrayList<>();
    private List<String> mSelectIds = new ArrayList<>();//选中的文件名
    private ConnParam mConnParam;
    private int mPollType = 0;//正在等待的结果：1 文件列表，2 下载，3 删除

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_main;
    }

    @Override
    protected void initView() {
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitleClickListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightButton1Click() {
                startActivity(new Intent(FileMainActivity.this, DownLoadActivity.class));
            }

            @Override
            public void onRightButton2Click() {
            }
        });
        _fileTips = (TextView) findViewById(R.id.file_tips);
        findViewById(R.id.file_down).setOnClickListener(this);
        findViewById(R.id.file_del).setOnClickListener(this);

        RecyclerView routeRecycle = (RecyclerView) findViewById(R.id.route_recycle);
        routeRecycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRouteAdapter = new FileRouteAdapter(R.layout.file_route_item, mRouteList, this);
        mRouteAdapter.setOnItemClickListener((adapter, view, position) -> goRoute(position));
        routeRecycle.setAdapter(mRouteAdapter);

        RecyclerView fileRecycle = (RecyclerView) findViewById(R.id.file_recycle);
        fileRecycle.setLayoutManager(new LinearLayoutManager(this));
        mFileAdapter = new FileListAdapter(R.layout.file_main_item, mFileList, this);
        mFileAdapter.setOnItemClickListener((adapter, view, position) -> clickFile(position));
        fileRecycle.setAdapter(mFileAdapter);
        initEmptyView(fileRecycle);
    }

    @Override
    protected void initMvpData() {
        super.initMvpData();
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        mConnParam = new ConnParam();
        mConnParam.setBarCode(extras.getLong("barCode"));
        mConnParam.setP2pServerIp(extras.getString("serverIp"));
        mConnParam.setP2pServerPort(extras.getInt("serverPort"));
        mConnParam.setInnerIp(extras.getString("barIp"));
        mConnParam.setInnerPort(extras.getInt("barPort"));
        filePath = "";
        FileRouteEntity root = new FileRouteEntity();
        root.setFilename("我的电脑");
        mRouteList.add(root);
        mRouteAdapter.notifyDataSetChanged();
        getFileList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.file_down) {
            downFiles();
        } else if (v.getId() == R.id.file_del) {
            delFiles();
        }
    }

    private void getFileList() {
        FileListReq req = new FileListReq();
        req.setSessionId(StringUtils.getUUID());
        req.setFilePath(filePath);
        MapQueue.mFileListReq = req;
        startSocket(4, 1, "正在获取文件列表...");
    }

    private void downFiles() {
        if (mSelectIds.isEmpty()) {
            showMsg("请先选择要下载的文件");
            return;
        }
        List<FileDownLoadReq.FileListBean> list = new ArrayList<>();
        for (String name : mSelectIds) {
            FileDownLoadReq.FileListBean bean = new FileDownLoadReq.FileListBean();
            bean.setDownloadFilePath(filePath + name);
            list.add(bean);
        }
        FileDownLoadReq req = new FileDownLoadReq();
        req.setSessionId(StringUtils.getUUID());
        req.setSuuId(StringUtils.getUUID());
        req.setIfneedCompress(list.size() > 1 ? "1" : "0");//多个文件压缩成一个包
        req.setDownloadFileList(list);
        MapQueue.mDownReq = req;
        startSocket(5, 2, "正在准备下载...");
    }

    private void delFiles() {
        if (mSelectIds.isEmpty()) {
            showMsg("请先选择要删除的文件");
            return;
        }
        NoticeDealDialog dialog = new NoticeDealDialog().setDatas("删除选中的 " + mSelectIds.size() + " 个文件？", "取消", "删除");
        dialog.show(getSupportFragmentManager(), new BaseFragmentListener() {
            @Override
            public void leftClick(int id) {
                dialog.dismiss();
            }

            @Override
            public void rightClick(int id) {
                dialog.dismiss();
                sendDel();
            }

            @Override
            public void dialogCalcel() {
            }
        });
    }

    private void sendDel() {
        List<FileDelReq.FileDelBean> list = new ArrayList<>();
        for (String name : mSelectIds) {
            FileDelReq.FileDelBean bean = new FileDelReq.FileDelBean();
            bean.setDelFileName(filePath + name);
            list.add(bean);
        }
        FileDelReq req = new FileDelReq();
        req.setSessionId(StringUtils.getUUID());
        req.setSuuId(StringUtils.getUUID());
        req.setDelFileList(list);
        MapQueue.mDelReq = req;
        startSocket(6, 3, "正在删除...");
    }

    /**
     * 关掉上一条连接（等它的线程退出，它会关闭共用的 socket），再按 tag 开新连接并轮询结果
     */
    private void startSocket(int tag, int pollType, String tips) {
        Thread last = GameMonitor.t;
        P2pUtils.getInstance().closeSocket();
        try {
            if (last != null) last.join(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        MapQueue.clearData();
        setTips(tips);
        MonitorThread.isThreadRun = true;
        MonitorThread.getTag = tag;
        new GameMonitor().startMonitor(mConnParam, StringUtils.getUUID(), 0L);//userId 仅用于日志
        mPollType = pollType;
        _handler.removeCallbacks(pollRunnable);
        _handler.postDelayed(pollRunnable, 500);
    }

    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            switch (mPollType) {
                case 1:
                    mPresenter.getFileList();
                    break;
                case 2:
                    mPresenter.DownFileList();
                    break;
                case 3:
                    mPresenter.DelFileList();
                    break;
            }
            if (mPollType != 0) {
                _handler.postDelayed(this, 500);
            }
        }
    };

    private void clickFile(int position) {
        FileEntity.FileListBean bean = mFileList.get(position);
        if (bean.getFileType() == 1) {
            //文件：选中/取消
            if (mSelectIds.contains(bean.getFileName())) {
                mSelectIds.remove(bean.getFileName());
            } else {
                mSelectIds.add(bean.getFileName());
            }
            mFileAdapter.setIds(mSelectIds);
            mFileAdapter.notifyDataSetChanged();
            return;
        }
        //盘符或目录：进入
        filePath = filePath + bean.getFileName() + "\\";
        FileRouteEntity route = new FileRouteEntity();
        route.setFilename(bean.getFileName());
        mRouteList.add(route);
        mRouteAdapter.notifyDataSetChanged();
        getFileList();
    }

    //回到路径中的第 position 级
    private void goRoute(int position) {
        if (position >= mRouteList.size() - 1) return;
        while (mRouteList.size() > position + 1) {
            mRouteList.remove(mRouteList.size() - 1);
        }
        StringBuilder path = new StringBuilder();
        for (int i = 1; i < mRouteList.size(); i++) {
            path.append(mRouteList.get(i).getFilename()).append("\\");
        }
        filePath = path.toString();
        mRouteAdapter.notifyDataSetChanged();
        getFileList();
    }

    @Override
    public void getFileSuc(FileEntity entity) {
        mSelectIds.clear();
        mFileAdapter.setIds(mSelectIds);
        mFileList.clear();
        if (entity != null && entity.getRtcResponse().getFileList() != null) {
            mFileList.addAll(entity.getRtcResponse().getFileList());
        }
        if (mFileList.isEmpty()) {
            mFileAdapter.setEmptyView(mNotDataView);
            setEmptyTips("没有文件");
        }
        mFileAdapter.notifyDataSetChanged();
    }

    @Override
    public void downSuc(DownoadEntity entity) {
        DownoadEntity.RtcResponseBean res = entity.getRtcResponse();
        if (res.getStatus().equals("1")) {
            setTips("正在压缩 " + res.getHaveCompressSize() + "/" + res.getNeedCompressTotalSize());
            return;
        }
        String url = "http://" + res.getMiniHttpServerIp() + ":" + res.getMiniHttpServerPort() + "/" + android.net.Uri.encode(res.getDownFilename());
        String size = res.getDownFileSize() == null ? "" : Formatter.formatFileSize(this, res.getDownFileSize().longValue());
        DownLoadUtils.startDownload(this, url, res.getDownFilename(), size);
        showMsg("已加入下载列表");
        mSelectIds.clear();
        mFileAdapter.setIds(mSelectIds);
        mFileAdapter.notifyDataSetChanged();
    }

    @Override
    public void delSuc(DelFileEntity entity) {
        if (entity.getRtcResponse().getStatus().equals("0")) {
            showMsg("删除成功");
            //presenter 随后 closeSocket，之后再刷新列表
            _handler.post(this::getFileList);
        }
    }

    @Override
    public void closeSocket(String type) {
        mPollType = 0;
        _handler.removeCallbacks(pollRunnable);
        P2pUtils.getInstance().closeSocket();
        setTips("");
    }

    private void setTips(String tips) {
        _fileTips.setText(tips);
        _fileTips.setVisibility(tips.equals("") ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPollType = 0;
        P2pUtils.getInstance().closeSocket();
        filePath = "";
    }
}
