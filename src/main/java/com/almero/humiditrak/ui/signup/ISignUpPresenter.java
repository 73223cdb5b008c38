/*
 * Contract for sign-up screen logic: live input validation, password and email checks,
 * registration submission and checkbox toggles.
 */
package com.almero.humiditrak.ui.signup;

import com.almero.humiditrak.ui.base.IBasePresenter;

import mehdi.sakout.fancybuttons.FancyButton;

public interface ISignUpPresenter extends IBasePresenter {

    void init(ISignUpActivity activity);

    void inputCheck(String first, String last, String email, String password, String repeatPassword, boolean optIn);

    void checkValidPassword(String password);

    /**
     * Returns whether both entries are equal, so callers can stop on a mismatch.
     */
    boolean checkMatchPassword(String password1, String password2);

    void checkValidEmail(String email);

    void onClickDone(String country, String first, String last, String email, String password, String repeatPassword, boolean optIn);

    void onTermsOfServiceClick(FancyButton button, boolean checked);

    void onOptInClick(FancyButton button, boolean checked);
}
