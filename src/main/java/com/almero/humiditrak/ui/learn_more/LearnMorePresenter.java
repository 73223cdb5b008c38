/*
 * On onStart, takes the learn-more section from the app's branding configuration and passes it to
 * the fragment's applyBranding.
 */
package com.almero.humiditrak.ui.learn_more;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.branding.BrandingStrings;

/**
 * Loads the learn-more branding section and hands it to the fragment.
 */
public class LearnMorePresenter implements ILearnMorePresenter {

    ILearnMoreFragment mFragment;
    AppContext mAppContext;
    BrandingManager mBrandingManager;

    public LearnMorePresenter(ILearnMoreFragment fragment, AppContext appContext, BrandingManager brandingManager) {
        mFragment = fragment;
        mAppContext = appContext;
        mBrandingManager = brandingManager;
    }

    @Override
    public void onStart() {
        // The cast expects the section stored under this key to be a
        // LearnMoreBrandingConfiguration; any other type throws ClassCastException here.
        LearnMoreBrandingConfiguration config = (LearnMoreBrandingConfiguration) mBrandingManager.getBrandingConfiguration().getNestedBrandingFragmentConfiguration(BrandingStrings.USER_INTERFACE_LEARN_MORE_VIEW);
        mFragment.applyBranding(config);
    }
}
