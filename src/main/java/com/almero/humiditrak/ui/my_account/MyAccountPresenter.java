/*
 * On onStart, takes the account section from the app's branding configuration and passes it to the
 * fragment's applyBranding.
 */
package com.almero.humiditrak.ui.my_account;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.branding.BrandingStrings;

/**
 * Loads the account branding section, which also carries the account page URL, and hands it to
 * the fragment.
 */
public class MyAccountPresenter implements IMyAccountPresenter {

    IMyAccountFragment mFragment;
    AppContext mAppContext;
    BrandingManager mBrandingManager;

    public MyAccountPresenter(IMyAccountFragment fragment, AppContext appContext, BrandingManager brandingManager) {
        mFragment = fragment;
        mAppContext = appContext;
        mBrandingManager = brandingManager;
    }

    @Override
    public void onStart() {
        // The cast expects the section stored under this key to be a
        // MyAccountBrandingConfiguration; any other type throws ClassCastException here.
        MyAccountBrandingConfiguration config = (MyAccountBrandingConfiguration) mBrandingManager.getBrandingConfiguration().getNestedBrandingFragmentConfiguration(BrandingStrings.USER_INTERFACE_MY_ACCOUNT_VIEW);
        mFragment.applyBranding(config);
    }
}
