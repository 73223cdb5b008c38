package com.almero.humiditrak.ui.signup;

import com.almero.humiditrak.ui.base.IBaseActivity;

/**
 * The sign-up screen driven by SignUpPresenter.
 */
public interface ISignUpActivity extends IBaseActivity {
    void enableDoneButton();

    void disableDoneButton();

    /**
     * Called once the account has been created.
     */
    void signUpSuccess();

    void applyBranding(SignUpBrandingConfiguration configuration);
}
