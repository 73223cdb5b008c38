/*
 * Declares what the splash presenter may ask of its screen: open login or instruments, read the
 * launching intent, and apply branding.
 */
package com.almero.humiditrak.ui.splash;

import android.content.Intent;

import com.almero.humiditrak.ui.base.IBaseActivity;

public interface ISplashActivity extends IBaseActivity{

    void openLoginActivity();
    void openMyInstrumentActivity();

    Intent getIntent();

    public void applyBranding(SplashBrandingConfiguration brandingConfiguration);
}
