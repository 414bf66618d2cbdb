/*
 * Shows a web page whose URL and bar name come in intent extras. It loads the page, sets up the
 * share library with app keys, puts a share icon on the title bar, and opens a share dialog for
 * the same name and URL when that icon is tapped.
 */
package com.evredex.shunxw.server.ui.billh5;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.BaseH5Activity;
import com.telvovio.libcommon.utils.AppKeyUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.telvovio.libtrlogin.ShareConfig;
import com.telvovio.libtrlogin.ShareManager;
import com.telvovio.libtrlogin.dialog.ShareBottomDialog;
import com.evredex.shunxw.server.R;

@Route(path = "/server/billact")
public class BillH5Activity extends BaseH5Activity {
    /**
     * 变量
     */
    private String _barName;
    private String _url;

    @Override
    protected void initData() {
        super.initData();
        _url=getIntent().getStringExtra("url");
        _barName=getIntent().getStringExtra("barName");
        // The page loads before sharing is set up, so the share step does not hold up the page.
        loadData(_url);
        initShare();
    }

    private void initShare() {
        // Share setup takes its QQ and WeChat ids and the WeChat key from AppKeyUtils for this
        // context.
        ShareManager.init(ShareConfig.instance()
                .qqId(AppKeyUtils.getQQAppId(this))
                .weiboId("XXXXX")
                .wxId(AppKeyUtils.getWXAppId(this))
                .weiboRedirectUrl("XXXXXX")
                .wxSecret(AppKeyUtils.getWXAppKey(this))
        );
    }

    @Override
    protected void setRightMenuIcon(CustomTitleBar titleBar) {
        super.setRightMenuIcon(titleBar);
        // Guards against the base class passing no title bar.
        if(titleBar!=null){
            titleBar.setRightImage(R.mipmap.ic_share);
        }
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Shares the bar name and URL read in initData; either is null if the intent lacked it.
        new ShareBottomDialog().setBarName(_barName,_url).show(getSupportFragmentManager());
    }

    @Override
    protected void BackPressed() {
        // Calls finish after the base handling, so the screen closes even if the base does not.
        super.BackPressed();
        finish();
    }
}
