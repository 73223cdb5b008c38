package com.almero.humiditrak.ui.my_account;

/**
 * The activity hosting MyAccountFragment; the fragment passes its branding on to it.
 */
public interface IMyAccountActivity {
    void applyBranding(MyAccountBrandingConfiguration brandingConfiguration);
}
