/*
 * Shows a web page in a WebView with a progress bar and back, forward and refresh controls. The
 * URL comes either from the "url" argument set by newInstance or from the branding configuration
 * passed to applyBranding, which stores it through setLearnMoreUrl. onResume loads whatever URL is
 * stored at that moment, so it must already be set by then. The hardware back key and the back
 * icon both walk the WebView history first, and isRoot tells the host when there is no history
 * left.
 */
package com.almero.humiditrak.ui.learn_more;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import ralrovo.Log;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.base.BaseFragment;

public class LearnMoreFragment extends BaseFragment implements ILearnMoreFragment {
    private OnFragmentInteractionListener mListener;
    private ILearnMorePresenter presenter;
    @Bind(R.id.cl_learn_more_container) protected ConstraintLayout cl_learn_more_container;
    @Bind(R.id.wv_learn_more) protected WebView wv_learn_more;
    @Bind(R.id.progressBar) protected ProgressBar progressBar;
    /**
     * Stays null until setLearnMoreUrl receives a non-null value.
     */
    private String mLearnMoreUrl;

    public LearnMoreFragment() {}

    public static LearnMoreFragment newInstance() {
        return newInstance(null);
    }

    /**
     * With a null url no arguments bundle is attached, so applyBranding later finds getArguments()
     * null and falls back to the branding URL.
     */
    public static LearnMoreFragment newInstance(String url) {
        LearnMoreFragment fragment = new LearnMoreFragment();
        if (url != null) {
            Bundle args = new Bundle();
            args.putString("url", url);
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is assigned before the base onCreate runs.
        presenter = fragmentComponent().provideLearnMorePresenter();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, not only on first creation.
        presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume loads the stored URL again, so a page reached by following links is
        // replaced when the fragment comes back to the foreground. The cache and history are
        // cleared after the load is requested, and the clients are attached after that.
        wv_learn_more.loadUrl(getLearnMoreUrl());
        wv_learn_more.clearCache(true);
        wv_learn_more.clearHistory();
        wv_learn_more.getSettings().setJavaScriptEnabled(true);
        wv_learn_more.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv_learn_more.setWebViewClient(new HelpClient());
        wv_learn_more.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar can be null after the views are unbound while the page is still loading.
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                    // For example, progress 40 leaves the bar visible at 40, and progress 100
                    // hides it.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            }
        });
    }

    /**
     * True when the WebView has no page to go back to.
     */
    public boolean isRoot() {
        return !wv_learn_more.canGoBack();
    }

    public void goBack() {
        wv_learn_more.goBack();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_learn_more, container, false);
    }

    @Override
    public void initView() {
        wv_learn_more.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back steps through web history first. At the first page it returns false, so the
                // key passes on to the activity.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_learn_more.canGoBack()) {
                    wv_learn_more.goBack();
                    return true;
                }
                return false;
            }
        });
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

    @OnClick(R.id.iv_webview_back)
    public void onWebViewBack(View view) {
        if (wv_learn_more.canGoBack())
            wv_learn_more.goBack();
    }

    @OnClick(R.id.iv_webview_forward)
    public void onWebViewForward(View view) {
        if (wv_learn_more.canGoForward())
            wv_learn_more.goForward();
    }

    @OnClick(R.id.iv_webview_refresh)
    public void onWebViewRefresh(View view) {
        wv_learn_more.reload();
    }

    public String getLearnMoreUrl() { return mLearnMoreUrl; }
    /**
     * A null value is logged and ignored, so any earlier URL is kept.
     */
    public void setLearnMoreUrl(String url) {
        if (url != null) {
            mLearnMoreUrl = url;
        } else {
            Log.BSLog("Error getting learn more url. mLearnMoreUrl == null;");
        }
    }

    @Override
    public void applyBranding(LearnMoreBrandingConfiguration learnMoreBrandingConfiguration) {
        // Any exception is logged and swallowed. The steps after the failing one are skipped, so
        // the URL may stay unset.
        try {
            // Activity-level branding is forwarded only when the host is a LearnMoreActivity.
            if (this.getActivity() instanceof LearnMoreActivity)
                ((ILearnMoreActivity)this.getActivity()).applyBranding(learnMoreBrandingConfiguration);

            // Set the screen title.
            this.getActivity().setTitle(R.string.title_learn_more);

            // Set the url if passed in to load on first creation of the web view.  otherwise load from Branding configuration
            String url = this.getArguments() == null ? null : this.getArguments().getString("url");

            learnMoreBrandingConfiguration.getContainerMapper().applyBranding(cl_learn_more_container);
            // An empty or missing argument falls back to the branding URL. For example,
            // newInstance("") loads the configured URL, while newInstance("x") loads "x".
            setLearnMoreUrl(url == null || url.isEmpty() ? learnMoreBrandingConfiguration.getLearnMoreUrl() : url);

        } catch (Exception e) {
            Log.BSLog("Error applying branding", e);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Keeps every followed link inside this WebView by loading it here and returning true. The
     * progress bar is shown straight away, before any progress is reported.
     */
    private class HelpClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());
            progressBar.setVisibility(View.VISIBLE);
            return true;
        }
    }
}
