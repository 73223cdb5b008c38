/*
 * Drives the intro screen. On start it hands the activity its intro branding. On login it signs in
 * through the shared cloud client and reports back to the activity. Success caches the
 * credentials, logs a login event and moves to the instruments screen, while failure shows a
 * toast.
 */
package com.almero.humiditrak.ui.intro;

import ralrovo.Callback;
import ralrovo.SystemManager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.utils.SpCache;

public class IntroViewPresenter implements IIntroViewPresenter
{
    IIntroViewActivity mIntroViewActivity;
    AppContext mAppContext;
    BrandingManager mBrandingManager;

    public IntroViewPresenter(IIntroViewActivity introViewActivity, AppContext appContext, BrandingManager brandingManager) {
        mIntroViewActivity = introViewActivity;
        mAppContext = appContext;
        mBrandingManager = brandingManager;
    }

    @Override
    public void onStart() {
        // The branding is fetched again on each start, so the activity is restyled every time
        // onStart runs.
        IntroViewBrandingConfiguration brandingConfiguration = mBrandingManager.getBrandingConfiguration().getIntroViewBrandingConfiguration();
        mIntroViewActivity.applyBranding(brandingConfiguration);
    }

    @Override
    public void login(final String email, final String password) {
        // Brand sent to the cloud login depends on the build flavor
        String brand = "Boveda".equals("Boveda") ? "boveda" : null;

        // The result arrives through the callback, and both branches call back into the activity.
        SystemManager.shared().getCloud().login(email, password, brand, new
                Callback()
                {
                    @Override
                    public void onSuccess() {
                        // Email and password are stored under the same keys that the login result
                        // Intent uses.
                        SpCache.putString("EMAIL", email);
                        SpCache.putString("PASSWORD", password);
                        Answers.getInstance().logLogin(new LoginEvent().putMethod("getCloud().login").putSuccess(true));
                        mIntroViewActivity.openMyInstrumentActivity();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        mIntroViewActivity.showToast(R.string.failed_login);
                    }
                });
    }
}
