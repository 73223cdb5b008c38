/*
 * Keeps the screen and the branding manager it is given. On each onStart it reads the sign-up
 * branding from the manager and passes it to the screen.
 */
package com.almero.humiditrak.ui.activity;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.signup.SignUpBrandingConfiguration;

/**
 * Brands the text view screen with the sign-up configuration on every start.
 */
public class TextViewPresenter implements ITextViewPresenter {

    ITextViewActivity mActivity;
    AppContext mAppContext;
    BrandingManager mBrandingManager;

    public TextViewPresenter(ITextViewActivity activity, AppContext appContext, BrandingManager brandingManager) {
        mActivity = activity;
        mAppContext = appContext;
        mBrandingManager = brandingManager;
    }

    @Override
    public void onStart() {
        // The configuration is fetched on every call rather than kept in a field, so each start
        // uses what the manager holds at that moment.
        SignUpBrandingConfiguration config = mBrandingManager.getBrandingConfiguration().getSignUpBrandingConfiguration();
        mActivity.applyBranding(config);
    }
}
