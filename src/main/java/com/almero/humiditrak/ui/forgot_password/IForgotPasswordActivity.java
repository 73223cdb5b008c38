package com.almero.humiditrak.ui.forgot_password;

import com.almero.humiditrak.ui.view.IBaseView;

/**
 * The forgot-password screen driven by ForgotPasswordPresenter.
 */
public interface IForgotPasswordActivity extends IBaseView {
    void enableDoneButton();

    void disableDoneButton();

    /**
     * Called once the reset mail has been sent.
     */
    void sendSuccess();

    void applyBranding(ForgotPasswordBrandingConfiguration brandingConfiguration);
}
