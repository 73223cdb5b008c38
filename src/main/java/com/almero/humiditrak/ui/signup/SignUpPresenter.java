/*
 * Runs the sign-up screen. It enables the done button only when every field passes validation, and
 * it shows toasts for bad passwords, emails or mismatches. It submits the registration to the
 * cloud service and reports success or failure back to the screen. All results go to
 * mSignUpActivity, which init can replace, and branding is applied on start.
 */
package com.almero.humiditrak.ui.signup;

import android.text.TextUtils;

import ralrovo.Callback;
import ralrovo.SystemManager;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.utils.Common;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

public class SignUpPresenter implements ISignUpPresenter {


    ISignUpActivity mSignUpActivity;
    AppContext mAppContext;
    BrandingManager mBrandingManager;


    public SignUpPresenter(ISignUpActivity signUpActivity,
            AppContext appContext, BrandingManager brandingManager) {

        mSignUpActivity = signUpActivity;
        mAppContext = appContext;
        mBrandingManager = brandingManager;
    }


    @Override
    public void init(ISignUpActivity socialActivity) {

        // Replaces the activity given to the constructor; every later callback, including a
        // pending registration result, goes to the new one.
        mSignUpActivity = socialActivity;
    }

    @Override
    public void inputCheck(String first, String last, String email, String password, String repeatPassword, boolean tos) {

        // TextUtils.isEmpty treats null as empty, so any null or blank field disables the button
        // and none of the later checks see a null.
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(last) || TextUtils.isEmpty(email) ||
                TextUtils.isEmpty(password) || TextUtils.isEmpty(repeatPassword)) {

            mSignUpActivity.disableDoneButton();
            return;

        }


        // Checks run in order, and the first failure disables the button. Example: a 7-character
        // password is rejected by the length check even if isValidPassword accepts it. Two equal
        // passwords of 8 or more characters plus a true flag enable the button.
        if (!Common.isEmail(email)) {

            mSignUpActivity.disableDoneButton();

        } else if (!Common.isValidPassword(password)) {

            mSignUpActivity.disableDoneButton();

        } else if (!Common.isValidPassword(repeatPassword)) {

            mSignUpActivity.disableDoneButton();

        } else if (8 > password.length()) {

            mSignUpActivity.disableDoneButton();

        } else if (8 > repeatPassword.length()) {

            mSignUpActivity.disableDoneButton();

        } else if (!password.equals(repeatPassword)) {

            mSignUpActivity.disableDoneButton();

        } else if (!tos) {

            mSignUpActivity.disableDoneButton();

        } else {
            mSignUpActivity.enableDoneButton();
        }

    }


    @Override
    public void checkValidPassword(String password) {

        if (!Common.isValidPassword(password)) {

            mSignUpActivity.showToast(R.string.password_tip);
        }

    }


    @Override
    public boolean checkMatchPassword(String password1, String password2) {

        // A null password1 throws NullPointerException; otherwise a mismatch shows a toast and
        // returns false.
        if (!password1.equals(password2)) {
            mSignUpActivity.showToast(R.string.password_mismatch);

            return false;
        }


        return true;

    }


    @Override
    public void checkValidEmail(String email) {
        if (!Common.isEmail(email)) {
            mSignUpActivity.showToast("Invalid Email Address");
        }
    }

    @Override
    public void onClickDone(String country, String first, String last, String email, String password, String repeatPassword, boolean isTermsApproved) {

        // When safeCheck is false nothing happens: no progress indicator and no request.
        if (mSignUpActivity.safeCheck()) {
            mSignUpActivity.showProgress();



            Map<String, String> params = new HashMap<>();

            // Country is omitted when null; opt_in is sent as 1 or 0 from the approval flag.
            if(country != null){
                params.put("country", country);

            }
            params.put("firstname", first);
            params.put("lastname", last);
            params.put("email", email);
            params.put("password", password);
            params.put("opt_in", isTermsApproved ? "1" : "0");

            String brand = null;
            // The two literals are equal, so brand always ends up as the lowercase literal.
            if("Boveda".equals("Boveda")) {
              brand = "boveda";
            }
            SystemManager.shared().getCloud().registerNewUser(params, brand, new Callback() {
                @Override
                public void onSuccess() {
                    Logger.d("sign success.");
                    mSignUpActivity.hideProgress();
                    mSignUpActivity.signUpSuccess();
                }

                @Override
                public void onFailure(Throwable e) {
                    // Progress is hidden first on every failure. A non-empty message without a
                    // cause is shown as is. With a cause, the network failure string is shown. A
                    // null error or an empty message gives the generic sign-up failure string.
                    mSignUpActivity.hideProgress();
                    if(e != null && !TextUtils.isEmpty(e.getMessage())){
                        if(e.getCause() == null) {
                            mSignUpActivity.showToast(e.getMessage());
                        } else {
                            mSignUpActivity.showToast(R.string.login_network_failure);
                        }
                    }else {
                        mSignUpActivity.showToast(R.string.failed_signup);
                    }
                    Logger.d(e);
                }
            });




        }
    }

    @Override
    public void onTermsOfServiceClick(FancyButton button, boolean checked) {

        // Toggles the button's background image according to checked, using the terms-of-service
        // mapper; onOptInClick uses the same mapper.
        mBrandingManager.getBrandingConfiguration().getSignUpBrandingConfiguration().getTermsOfServiceButtonMapper().toggleBackgroundImage(button, checked);

    }

    @Override
    public void onOptInClick(FancyButton button, boolean checked) {
        mBrandingManager.getBrandingConfiguration().getSignUpBrandingConfiguration().getTermsOfServiceButtonMapper().toggleBackgroundImage(button, checked);
    }

    @Override
    public void onStart() {

        // The configuration is fetched from the branding manager on every start rather than
        // cached.
        SignUpBrandingConfiguration signUpBrandingConfiguration = mBrandingManager.getBrandingConfiguration().getSignUpBrandingConfiguration();
        mSignUpActivity.applyBranding(signUpBrandingConfiguration);

    }
}
