/*
 * Callbacks a login presenter uses to drive the login screen: navigation, Bluetooth prompting,
 * filling in credentials and applying branding.
 */
package com.almero.humiditrak.ui.login;

import com.almero.humiditrak.ui.base.IBaseActivity;

public interface ILoginActivity extends IBaseActivity {
    void openMyInstrumentActivity();

    void openBLE();

    void setName(String email, String password);

    void applyBranding(LoginBrandingConfiguration brandingConfiguration);
}
