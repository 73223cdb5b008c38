/*
 * Shows the account web page. onCreate gets the presenter from the fragment component.
 * applyBranding forwards toolbar branding to the host activity, styles the container and stores
 * the page address. onResume then loads that address once and sets up the web view, and the back
 * key walks back through the web view's history. The address must be stored before a resume for
 * the page to load on that resume.
 */
package com.almero.humiditrak.ui.my_account;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import ralrovo.Log;

import butterknife.Bind;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.base.BaseFragment;

public class MyAccountFragment extends BaseFragment implements IMyAccountFragment {
// region views

  @Bind(R.id.ll_my_account_container)
  protected LinearLayout ll_my_account_container;

  @Bind(R.id.wv_my_account)
  protected WebView wv_my_account;

  //endregion

  private IMyAccountPresenter presenter;

  private String mMyAccountUrl;

//region Factory

  public static MyAccountFragment newInstance() {
    MyAccountFragment fragment = new MyAccountFragment();
    return fragment;
  }

//endregion

  public MyAccountFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The presenter is set before super.onCreate, so it already exists for anything the base
    // onCreate triggers.
    presenter = fragmentComponent().provideMyAccountPresenter();

    super.onCreate(savedInstanceState);
  }

  @Override
  public void onStart() {
    super.onStart();
    presenter.onStart();

  }

  @Override
  public void onResume() {
    super.onResume();

    // A null address means branding has not run or failed, so this resume neither loads nor
    // configures the web view.
    if (mMyAccountUrl != null) {
      // getUrl is null only before the first load, so the page loads once and is not reloaded on
      // later resumes.
      if (wv_my_account.getUrl() == null) {
        wv_my_account.loadUrl(mMyAccountUrl);
      }
      // Replaced on every resume; it keeps each link inside the web view instead of handing it to
      // another app.
      wv_my_account.setWebViewClient(new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
          view.loadUrl(request.getUrl().toString());
          // Returning true tells the web view the load was already handled here.
          return true;
        }
      });
      wv_my_account.getSettings().setJavaScriptEnabled(true);
      wv_my_account.getSettings().setSaveFormData(true);

        wv_my_account.getSettings().setDomStorageEnabled(true);
        wv_my_account.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        wv_my_account.setWebChromeClient(new WebChromeClient());
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Drops the listener reference once the fragment is detached.
    mListener = null;
  }

  @Override
  public View initContentView(LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.fragment_my_account, container, false);

    return rootView;
  }

  @Override
  public void initView() {

    // Back goes to the previous web page when there is one; otherwise false lets the event pass on
    // to the activity.
    wv_my_account.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {

        boolean handled = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_my_account.canGoBack()) {
          wv_my_account.goBack();
          handled = true;
        }

        return handled;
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

//region IMyAccountFragment callbacks

  @Override
  public void applyBranding(MyAccountBrandingConfiguration brandingConfiguration) {
    try {
      // Only a MyAccountActivity host receives the toolbar branding.
      if (getActivity() instanceof MyAccountActivity) {
        ((IMyAccountActivity)getActivity()).applyBranding(brandingConfiguration);
      }

      brandingConfiguration.getContainerMapper().applyBranding(ll_my_account_container);
      // If the container mapper throws, this assignment is skipped and onResume has no address to
      // load.
      mMyAccountUrl = brandingConfiguration.getUrl();

      if (mMyAccountUrl == null) {
        Log.BSLog("Error getting my account url. mMyAccountUrl == null;");
      }
    } catch (Exception e) {
      Log.BSLog("Error applying branding", e);
    }
  }

  //endregion

  //region Interaction Listener

  private OnFragmentInteractionListener mListener;

  public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
  }

  //endregion

}
