/*
 * Shows a shop page in a WebView and titles the toolbar after the selected container. setItemUrl
 * or applyBranding store a URL, but onResume may replace it from the host activity, and only
 * onResume loads it and sets up the WebView. Presenters fetched in onCreate serve onStart,
 * initView and onResume, and the back key walks the WebView's history before the host sees it.
 */
package com.almero.humiditrak.ui.shop.views;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import ralrovo.Container;
import ralrovo.Log;
import ralrovo.SystemManager;

import butterknife.Bind;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.base.BaseFragment;
import com.almero.humiditrak.ui.purchasing.IPurchasingPresenter;
import com.almero.humiditrak.ui.purchasing.PurchasingActivity;
import com.almero.humiditrak.ui.shop.ShopActivity;
import com.almero.humiditrak.ui.shop.ShopBrandingConfiguration;
import com.almero.humiditrak.ui.shop.base.IShopActivity;
import com.almero.humiditrak.ui.shop.base.IShopFragment;
import com.almero.humiditrak.ui.shop.base.IShopPresenter;

public class ShopFragment extends BaseFragment implements IShopFragment {
    @Bind(R.id.wv_shop)
    protected WebView wv_shop;

    @Bind(R.id.ll_shop_container)
    protected LinearLayout ll_shop_container;

    /**
     * Holds the most recent URL from setItemUrl, applyBranding or onResume; it is loaded only
     * during onResume.
     */
    private String mShopUrl;


    private OnFragmentInteractionListener mListener;
    private IShopPresenter presenter;
    private IPurchasingPresenter purchasingPresenter;

    public ShopFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ShopFragment.
     */
    public static ShopFragment newInstance() {
        ShopFragment fragment = new ShopFragment();
        return fragment;
    }

    public void setItemUrl(String itemUrl) {
        this.mShopUrl = itemUrl;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Both presenters are assigned before super.onCreate, so they are already set for anything
        // run during base creation and for the later lifecycle calls.
        presenter = fragmentComponent().provideShopPresenter();
        purchasingPresenter = applicationComponent().providePurchasingPresenter();

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onResume(){
        super.onResume();

        // Precedence example: under PurchasingActivity the current item's URL always replaces
        // mShopUrl, even if applyBranding set one. Under ShopActivity a null getShopUrl keeps the
        // earlier value. Under any other host the earlier value stands.
        if(getActivity() instanceof PurchasingActivity){

            mShopUrl = purchasingPresenter.getCurrentItem().getItemUrl();

        } else if (getActivity() instanceof ShopActivity){

            if(((ShopActivity) getActivity()).getShopUrl()!= null){
                mShopUrl =  ((ShopActivity) getActivity()).getShopUrl();
            }
        }

        // With no URL, nothing is loaded and the WebView keeps its default client and settings.
        if(mShopUrl != null){

            wv_shop.loadUrl(mShopUrl);

            // Returning true after loading the request in this same view keeps every link
            // navigation inside the WebView instead of handing it to another app; the settings
            // below are re-applied on each resume.
            wv_shop.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }
            });
            WebSettings webSettings = wv_shop.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSaveFormData(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            wv_shop.setWebChromeClient(new WebChromeClient());

        }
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

    /**
     * attachToRoot is false, so the returned view is not added to container here; the fragment
     * machinery attaches it.
     */
    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_shop, container, false);
    }

    @Override
    public void initView() {

        wv_shop.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only when the WebView has history to return to; returning false
                // otherwise lets the activity handle the key.
                if(keyCode == KeyEvent.KEYCODE_BACK && wv_shop.canGoBack()) {
                    wv_shop.goBack();
                    return true;
                }
                return false;
            }
        });

        Container defaultContainer = null;

        // A null selected identifier skips the search; otherwise the first container whose
        // identifier equals it is kept.
        if (AppConfig.selectedIdentifier != null) {
            for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
                if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                    defaultContainer = container;
                    break;
                }
            }
        }

        // Without a match the toolbar falls back to the shop string resource.
        if(defaultContainer!= null) {
            purchasingPresenter.setToolbarTitle(defaultContainer.getName());
        }else {
            purchasingPresenter.setToolbarTitle(getActivity().getResources().getString(R.string.shop));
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

    /**
     * Forwards branding to a ShopActivity host, styles the container and stores the URL for the
     * next onResume. Any exception is logged and swallowed, which leaves later steps undone: if
     * the mapper throws, mShopUrl keeps its old value.
     */
    @Override
    public void applyBranding(ShopBrandingConfiguration shopBrandingConfiguration) {
        try {
            if(getActivity() instanceof ShopActivity){
                ((IShopActivity) getActivity()).applyBranding(shopBrandingConfiguration);
            }

            shopBrandingConfiguration.getContainerMapper().applyBranding(ll_shop_container);
            mShopUrl = shopBrandingConfiguration.getUrl();


            // A null URL is only logged; onResume then skips loading unless the host supplies one.
            if(mShopUrl == null)
            {
                Log.BSLog("Error getting shop url. mShopUrl == null;");
            }


        } catch (Exception ex) {
            Log.BSLog("Error applying branding", ex);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


}
