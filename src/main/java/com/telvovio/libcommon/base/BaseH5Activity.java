/*
 * Base activity that hosts a WebView inside frame_webview below a custom title bar, for subclasses
 * that load pages through loadData. initView finds the views and builds the WebView with
 * JavaScript, zoom and file access turned on. initUserAgent reads _webView, so initData depends on
 * initView having run first. The WebViewClient keeps link navigation in the same view, shows the
 * progress bar while a page loads and cancels loads that hit an SSL error, while the chrome client
 * copies page titles into the title bar. Back presses and title-bar clicks go to overridable hooks
 * that are empty by default.
 */
package com.telvovio.libcommon.base;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.telvovio.libcommon.R;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;

import timber.log.Timber;

public abstract class BaseH5Activity extends BaseActivity {


    private WebView _webView;
    private CustomTitleBar _titleBar;
    private ProgressBar _progress;
    private FrameLayout _frameWebview;

    @Override
    protected int getLayoutId() {
        return R.layout.common_h5;
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
        initWebView();
    }

    private void assignViews() {
        _titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        _frameWebview = (FrameLayout) findViewById(R.id.frame_webview);
        _titleBar.setTitleClickListener(titleClickListener);
        _progress = (ProgressBar) findViewById(R.id.progress);
        // Hook for subclasses to configure the right side of the title bar; it is empty by
        // default.
        setRightMenuIcon(_titleBar);
    }

    @Override
    protected void initData() {
        super.initData();
        initUserAgent();

    }


    public void initWebView() {
        //初始化
        Timber.e("initWebView");
        // Created in code and added to the frame, so _webView is null until this runs; loadData,
        // onPause, onResume and onDestroy all depend on it.
        _webView = new WebView(this);
        // Passing true clears the disk cache as well as the memory cache, on every build of the
        // view.
        _webView.clearCache(true);
        _webView.setWebChromeClient(webChromeClient);
        _frameWebview.addView(_webView);
        WebSettings webSetting = _webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSetting.setLoadsImagesAutomatically(true);
        } else {
            webSetting.setLoadsImagesAutomatically(false);
        }

        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
        webSetting.setBlockNetworkImage(false);
        webSetting.setLightTouchEnabled(true);
        // 设置放大缩小
        webSetting.setBuiltInZoomControls(true);
        webSetting.setSupportZoom(true);

        _webView.requestFocusFromTouch();
        _webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        _webView.setHorizontalScrollbarOverlay(true);
        _webView.setHorizontalScrollBarEnabled(true);
        _webView.requestFocus();

        // Any exception thrown while building or attaching the client is only printed, and
        // initWebView returns normally.
        try {
            _webView.setWebViewClient(new AppWebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the URL here and returning true keeps every link inside this WebView
                    // instead of handing it to another app.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // super resolves to AppWebViewClient, which cancels the handler, so a page
                    // with a certificate error is not loaded.
                    super.onReceivedSslError(view, handler, error);
                    handler.cancel();
                }

                @Override
                public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                    super.onPageStarted(webView, s, bitmap);
                    if (_progress != null) {
                        _progress.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                    if (_progress != null) {
                        _progress.setVisibility(View.GONE);
                    }

                    // After every page, runs a script that passes the first p element's HTML,
                    // wrapped in p tags, to window.local_obj.showSource; if the page lacks either,
                    // the script fails inside the page and the Java side carries on.
                    webView.loadUrl("javascript:window.local_obj.showSource('<p>'+" +
                            "document.getElementsByTagName('p')" + "[0].innerHTML+'</p>');");
                }


                @Override
                public void onReceivedError(WebView webView, int i, String s, String s1) {
                    super.onReceivedError(webView, i, s, s1);
                    // Replaces the failed page with empty HTML so the WebView's built-in error
                    // page is not left on screen.
                    webView.loadData("", "text/html; charset=utf-8", "utf-8");
                }

                @Override
                public void onLoadResource(WebView webView, String s) {
                    super.onLoadResource(webView, s);
                }

                @Override
                public void onFormResubmission(WebView webView, Message message, Message message1) {
                    super.onFormResubmission(webView, message, message1);
                }

                @Override
                public void onScaleChanged(WebView webView, float v, float v1) {
                    super.onScaleChanged(webView, v, v1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            Log.e("设置标题：：", "title:::" + s);
            // Concatenating with "" turns a null title into the text "null" instead of passing
            // null to the title bar.
            if (_titleBar != null) _titleBar.setMiddleTitle("" + s);
        }
    };

    /**
     * Cancelling the SslErrorHandler aborts the load; the anonymous client in initWebView extends
     * this class.
     */
    public class AppWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();

        }
    }


    public void initUserAgent() {
        WebSettings webSetting = _webView.getSettings();
        // Replaces the default user agent string entirely, so servers see only this fixed value.
        webSetting.setUserAgentString("sampleapp:sampleappmarket");
    }

    public void loadData(String s) {
        Timber.e("加载url");
        _webView.loadUrl(s);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers applies to every WebView in the process, not just this one; onResume undoes
        // it with resumeTimers.
        _webView.pauseTimers();        // 调用webview的pauseTimers方法(暂停所有的webview)

    }

    @Override
    protected void onResume() {
        super.onResume();
        _webView.resumeTimers();
    }

    @Override
    protected void onDestroy() {
        // The view is detached from its frame before destroy, and the field is cleared so it can
        // no longer be reached.
        _frameWebview.removeView(_webView);
        _webView.setFocusable(true);
        _webView.removeAllViews();
        _webView.clearHistory();
        _webView.destroy();
        _webView = null;
        finish();
        super.onDestroy();
    }

    protected void onRightClick() {
    }

    protected void setRightMenuIcon(CustomTitleBar titleBar) {
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does nothing unless a subclass implements
        // BackPressed.
        BackPressed();
    }

    protected void BackPressed() {
    }

    /**
     * The left button shares BackPressed with the back key, right button 1 goes to onRightClick,
     * and right button 2 has no action.
     */
    private CustomTitleBar.TitleClickListener titleClickListener = new CustomTitleBar.TitleClickListener() {
        @Override
        public void onLeftClick() {
            BackPressed();
        }

        @Override
        public void onRightButton1Click() {
            onRightClick();
        }

        @Override
        public void onRightButton2Click() {

        }
    };
}
