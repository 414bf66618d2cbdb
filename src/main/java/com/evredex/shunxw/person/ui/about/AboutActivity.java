/*
 * Shows an about screen and turns taps on its rows into actions: a version check, copying a
 * displayed name to the clipboard, opening a web page and starting an email. initView calls
 * assignViews, which looks up every view and registers this activity as click listener, so onClick
 * can switch on the view id. The link, name and email address shown in the layout are read back
 * from their TextViews at tap time rather than kept in separate fields.
 */
package com.evredex.shunxw.person.ui.about;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.utils.ClipboardUtil;
import com.telvovio.libcommon.utils.EmailUtil;
import com.telvovio.libcommon.utils.SystemUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.utils.UpdateVersionUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.person.R;

/**
 * Registered with ARouter under this path so other modules can open the screen without a class
 * reference.
 */
@Route(path = "/person/about")
public class AboutActivity extends MVPBaseActivity<AboutContract.View, AboutPresenter> implements View.OnClickListener, AboutContract.View {

    private CustomTitleBar _titleBar;

    LinearLayout _aboutVersion;
    private LinearLayout _aboutWecht;
    private LinearLayout _aboutUrl;

    private TextView _tvVersion;
    private TextView _webUrl;
    private TextView _wechtName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
    }

    private void assignViews() {
        _titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleClickListener);
        _tvVersion = (TextView) findViewById(R.id.tv_version);
        // Prefixes the app's version name with V, so the label reads V followed by the version
        // name.
        _tvVersion.setText("V" + SystemUtils.getVerName());
        _aboutVersion = (LinearLayout) findViewById(R.id.about_version);
        _aboutVersion.setOnClickListener(this);
        _aboutWecht = (LinearLayout) findViewById(R.id.about_wecht);
        _aboutWecht.setOnClickListener(this);
        _wechtName = (TextView) findViewById(R.id.wecht_name);
        _aboutUrl = (LinearLayout) findViewById(R.id.about_url);
        _aboutUrl.setOnClickListener(this);
        _webUrl = (TextView) findViewById(R.id.web_url);
        _aboutEmail = (LinearLayout) findViewById(R.id.about_email);
        _aboutEmail.setOnClickListener(this);
        _emailAddr = (TextView) findViewById(R.id.email_addr);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.about_version) {
            UpdateVersionUtils.checkVersion(true);
        } else if (id == R.id.about_wecht) {
            // The toast appears only when the clipboard helper reports success.
            if (ClipboardUtil.addTextToBoard(this, _wechtName.getText().toString())) {
                ToastUtils.showShortToast("复制成功！在微信内粘贴搜索即可");
            }
        } else if (id == R.id.about_url) {
            Uri uri = Uri.parse("http://" + _webUrl.getText().toString() + "/");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (id == R.id.about_email) {
            EmailUtil.sendSysEmail(this, _emailAddr.getText().toString());
        }
    }

    /**
     * The field initializer runs at construction, so the listener exists before assignViews passes
     * it to the title bar; only the back button does anything.
     */
    private CustomTitleBar.TitleClickListener titleClickListener = new CustomTitleBar.TitleClickListener() {
        @Override
        public void onLeftClick() {
            finish();
        }

        @Override
        public void onRightButton1Click() {

        }

        @Override
        public void onRightButton2Click() {

        }
    };

    @Override
    public void showMsg(String msg) {

    }

    private LinearLayout _aboutEmail;
    private TextView _emailAddr;

}
