/*
 * Drives the forgot-password screen for an IForgotPasswordActivity. onStart pushes the branding
 * configuration to the view. checkInput enables or disables the done button as the email changes.
 * send validates the address and asks the cloud service for a reset email. The cloud callback then
 * hides progress and reports success, or shows an error toast.
 */
package com.almero.humiditrak.ui.forgot_password;

import android.text.TextUtils;

import ralrovo.Callback;
import ralrovo.Log;
import ralrovo.SystemManager;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.utils.Common;
import com.orhanobut.logger.Logger;

public class ForgotPasswordPresenter implements IForgotPasswordPresenter {

    IForgotPasswordActivity mActivity;
    AppContext mAppContext;
    BrandingManager mBrandingManager;

    public ForgotPasswordPresenter(IForgotPasswordActivity mActivity, AppContext mAppContext, BrandingManager mBrandingManager) {
        this.mActivity = mActivity;
        this.mAppContext = mAppContext;
        this.mBrandingManager = mBrandingManager;
    }

    @Override
    public void onStart() {
        // Apply branding to the forgot password screen
        ForgotPasswordBrandingConfiguration config = this.mBrandingManager.getBrandingConfiguration().getForgotPasswordBrandingConfiguration();
        this.mActivity.applyBranding(config);
    }


    @Override
    public void checkInput(String email) {

        // Button state uses Common.isEmail, while send below checks with Common.isValidEmail. An
        // address can enable the button and still be rejected with the invalid-email toast.
        if (!Common.isEmail(email)) {
            mActivity.disableDoneButton();
        } else {
            mActivity.enableDoneButton();
        }
    }

    @Override
    public void send(String email) {
        // If the activity's safe check fails, nothing is sent and nothing is shown.
        if(!mActivity.safeCheck()){
            return;
        }

        // A null or empty email returns silently, with no toast.
        if (TextUtils.isEmpty(email)) {
            return;
        }

        if (!Common.isValidEmail(email)) {
            mActivity.showToast(R.string.invalid_email);
        }else{
            mActivity.showProgress();
            // Progress is shown before the request. Both callback paths hide it first, so the
            // spinner never outlives the request.
            SystemManager.shared().getCloud().sendPasswordResetEmail(email, new Callback() {
                @Override
                public void onSuccess() {
                    Logger.w("send success.");
                    mActivity.hideProgress();
                    mActivity.sendSuccess();
                }

                @Override
                public void onFailure(Throwable error) {
                    mActivity.hideProgress();
                    // A null error, or one with an empty message, shows no toast. It is still
                    // logged below.
                    if(error != null && !TextUtils.isEmpty(error.getMessage())){
                        // Errors without a cause come from the server; others are network problems
                        if(error.getCause() == null){
                            mActivity.showToast(R.string.email_not_found);
                        }else{
                            mActivity.showToast(R.string.network_issue);
                        }
                    }
                    Log.BSLog("Reset Password Failed.", error);
                }
            });
        }
    }
}
