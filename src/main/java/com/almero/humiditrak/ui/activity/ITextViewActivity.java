package com.almero.humiditrak.ui.activity;

import com.almero.humiditrak.ui.signup.SignUpBrandingConfiguration;

/**
 * The full-screen text view. It is branded with the sign-up screen's configuration.
 */
public interface ITextViewActivity {
    void applyBranding(SignUpBrandingConfiguration signUpBrandingConfiguration);
}
