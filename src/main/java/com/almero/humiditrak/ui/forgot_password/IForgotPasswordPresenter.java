package com.almero.humiditrak.ui.forgot_password;

import com.almero.humiditrak.ui.base.IBasePresenter;

public interface IForgotPasswordPresenter extends IBasePresenter {
    /**
     * Enables the done button only for a well-formed email.
     */
    void checkInput(String email);

    /**
     * Asks the cloud service to send a password reset mail to the given address.
     */
    void send(String email);
}
