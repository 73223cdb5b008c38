/*
 * Shows a web page in a pull-to-refresh web view, taking the toolbar title and the URL from the
 * launching intent's "title" and "url" extras. initView configures the inner WebView and starts
 * the load. The inner client keeps every followed link inside the same view. It also drives the
 * refresh indicator, showing it when a page starts and hiding it when the page finishes, so the
 * spinner doubles as a loading indicator.
 */
package com.almero.humiditrak.ui.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class WebViewActivity extends BaseActivity {

    @Bind(R.id.rl_container)
    protected LinearLayout rl_container;
    @Bind(R.id.ctm_prl_webview)
    protected PullToRefreshWebView ctm_prl_webview;

    @Bind(R.id.tv_toolbar_title)
    protected TextView tv_toolbar_title;
    /**
     * The WebView inside ctm_prl_webview; it is assigned in initView only when safeCheck passes.
     */
    WebView mWebView;

    ProgressDialog baseDialog;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_webview);
    }

    @Override
    public void initView() {
        setStatusBar();
        fixLayout(rl_container);
        if (safeCheck()) {
            Bundle extras = getIntent().getExtras();
            tv_toolbar_title.setText(extras.getString("title", ""));
            // Only the pull-down gesture from the top of the view is enabled.
            ctm_prl_webview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mWebView = ctm_prl_webview.getRefreshableView();
            WebSettings webSettings = mWebView.getSettings();
            // A wide viewport combined with overview mode lays pages out at their declared width
            // and zooms out to fit the screen; the zoom settings then let the user pinch back in.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);

            mWebView.getSettings().setJavaScriptEnabled(true);
            // Without a WebViewClient, a clicked link would be handed to another app instead of
            // loading here.
            mWebView.setWebViewClient(new SampleWebViewClient());
            // Gives the web view focus even in touch mode, so inputs on the page can receive key
            // events.
            mWebView.requestFocusFromTouch();
            mWebView.loadUrl(extras.getString("url", ""));
        }
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onDialogCancel() {
    }

    @OnClick(R.id.iv_toolbar_back)
    protected void onBack(View view) {
        finishActivity();
    }

    private class SampleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // all links will be opened in webview itself.
            view.loadUrl(url);
            // Returning true tells the WebView that this client has handled the navigation, after
            // restarting the load in the same view.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Shows the refresh spinner for every page load, including loads started by followed
            // links.
            ctm_prl_webview.setRefreshing();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Hides the spinner again; a page that never finishes leaves it showing.
            ctm_prl_webview.onRefreshComplete();
        }
    }
}
