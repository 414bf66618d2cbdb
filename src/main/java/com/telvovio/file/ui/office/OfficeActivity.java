/*
 * Shows a document named by an OpenFileParam intent extra in a TbsReaderView placed inside the
 * root layout. initMvpData reads the path and name from the intent. Each onResume then calls
 * initFile, which puts in a fresh reader, and displayFile asks that reader whether the extension
 * can be opened before opening the file. The title bar's left button closes the screen, and
 * onDestroy stops whichever reader was added last.
 */
package com.telvovio.file.ui.office;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telvovio.file.R;
import com.telvovio.file.entity.OpenFileParam;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.tencent.smtt.sdk.TbsReaderView;

import timber.log.Timber;

public class OfficeActivity extends MVPBaseActivity<OfficeContract.View, OfficePresenter> implements
        View.OnClickListener, OfficeContract.View
{
    private RelativeLayout _rootView;
    private CustomTitleBar _titleBar;
    private TbsReaderView mTbsReaderView;
    private String filePath;
    private String mFileName;  //文件名含后缀
    /**
     * Null when the intent has no "openFileParam" extra; filePath and mFileName then stay null and
     * initFile shows nothing.
     */
    public OpenFileParam mParam;


    private TbsReaderView.ReaderCallback callBack = (code, data, extra) -> {

    };
    private CustomTitleBar.TitleClickListener titleClickListener = new CustomTitleBar.TitleClickListener()
    {
        @Override
        public void onLeftClick()
        {
            finish();
        }

        @Override
        public void onRightButton1Click()
        {

        }

        @Override
        public void onRightButton2Click()
        {

        }
    };

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_open_office;
    }

    @Override
    public void initView()
    {
        assignViews();
    }

    private void assignViews()
    {
        _rootView = (RelativeLayout) findViewById(R.id.root_view);
        _titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleClickListener);
    }

    @Override
    protected void initMvpData()
    {
        super.initMvpData();
        // The key must match the one the launching intent used, or mParam is null.
        mParam = (OpenFileParam) getIntent().getSerializableExtra("openFileParam");
        if (mParam != null)
        {
            filePath = mParam.getFilepath();
            mFileName = mParam.getFilename();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        initFile();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        }
    }

    /**
     * Opens the file only when both the name and the path are non-empty. Runs on every onResume,
     * and each run replaces the reader view in _rootView with a new one.
     */
    private void initFile()
    {
        if (mFileName != null && filePath != null && !mFileName.equals("") && !filePath.equals(""))
        {
            Timber.e("OpenOfficeActicity 打开文件开始：" + "filePath-" + filePath);
            // Without stopping and removing the previous reader, each resume would stack another
            // full-size reader on top of the last one.
            if (mTbsReaderView != null)
            {
                mTbsReaderView.onStop();
                _rootView.removeView(mTbsReaderView);
            }
            mTbsReaderView = new TbsReaderView(this, callBack);
            // MATCH_PARENT in both directions makes the reader fill _rootView.
            _rootView.addView(mTbsReaderView
                    , new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            displayFile();
        }
    }

    /***
     * 使用第三方读取文件
     */
    private void displayFile()
    {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        // The reader is handed the external storage root under the tempPath key, next to the
        // document path.
        bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
        // preOpen decides from the extension alone; when it returns false, openFile is skipped and
        // the empty reader stays on screen with nothing logged.
        boolean bool = mTbsReaderView.preOpen(parseFormat(mFileName), false);
        if (bool)
        {
            mTbsReaderView.openFile(bundle);
        }
    }

    /***
     * 获取文件类型
     */
    private String parseFormat(String fileName)
    {
        // Takes the text after the last dot, so "report.final.docx" gives "docx"; a name with no
        // dot such as "README" gives lastIndexOf -1, and the whole name comes back.
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    @Override
    public void showMsg(String msg)
    {

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Still null if initFile never ran past its empty-name and empty-path check.
        if (mTbsReaderView != null)
        {
            mTbsReaderView.onStop();
        }
    }

}
