package com.telvovio.libcommon.utils;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import timber.log.Timber;

/**
 * 在页面的 FrameLayout 中建 WebView 加载网页, 加载期间显示页面的加载布局.
 * 共用一个实例, 每个页面先 initUtils 再 loadData.
 */
public class WebViewUtils {

    private static WebViewUtils _utils;
    private WebView _webView;
    private RelativeLayout _loadingView;

    public static WebViewUtils getInstance() {
        if (_utils == null) {
            _utils = new WebViewUtils();
        }
        return _utils;
    }

    /**
     * @param chromeClient 页面自己的 WebChromeClient (标题、进度), 可为 null
     */
    public void initUtils(FrameLayout frameLayout, RelativeLayout loadingView, WebChromeClient chromeClient) {
        _loadingView = loadingView;
        _webView = new WebView(frameLayout.getContext());
        _webView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (_webView == v) {
                    _webView = null;
                    _loadingView = null;
                }
                ((WebView) v).destroy();
            }
        });
        frameLayout.removeAllViews();
        frameLayout.addView(_webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        WebSettings webSetting = _webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setBlockNetworkImage(false);
        if (chromeClient != null) {
            _webView.setWebChromeClient(chromeClient);
        }
        final RelativeLayout loading = loadingView;
        _webView.setWebViewClient(new WebViewClient() {
            // 链接都在本 WebView 中打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (loading != null) {
                    loading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
            }
        });
    }

    public void loadData(String url) {
        Timber.e("加载url:" + url);
        if (_webView == null) {
            return;
        }
        if (_loadingView != null) {
            _loadingView.setVisibility(View.VISIBLE);
        }
        _webView.loadUrl(url);
    }
}
