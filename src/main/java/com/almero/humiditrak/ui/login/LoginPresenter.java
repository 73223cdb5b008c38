/*
 * Drives the login screen. When the presenter is built and the activity passes safeCheck, it does
 * one of two things: it opens the instrument screen for a cloud user who is already logged in, or
 * it replays the email and password saved in SpCache. login checks the input and calls the cloud
 * login. On success it saves the credentials, copies the user into the support chat profile, logs
 * an analytics event and starts the UI sync manager, and mUISyncInitCompleteCallback then moves on
 * to the instrument screen. A failed login shows one of three toasts.
 */
package com.almero.humiditrak.ui.login;

import android.os.Bundle;
import android.text.TextUtils;

import ralrovo.Callback;
import ralrovo.Cloud;
import ralrovo.Log;
import ralrovo.SystemManager;
import ralrovo.User;

import com.crashlytics.android.answers.LoginEvent;
import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppBrand;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.utils.Common;
import com.almero.humiditrak.utils.SpCache;
import com.orhanobut.logger.Logger;
import com.freshdesk.hotline.Hotline;
import com.freshdesk.hotline.HotlineUser;

import java.util.ArrayList;

public class LoginPresenter implements ILoginPresenter {
  ILoginActivity mLoginActivity;

  AppContext mAppContext;

  BrandingManager mBrandingManager;

  Hotline mHotline;

  /**
   * Read once from the shared config at construction; checkInput may later clear the config flag,
   * but this field keeps its value.
   */
  boolean useBLE;

  // region constructors
  public LoginPresenter(ILoginActivity loginActivity, AppContext appContext, BrandingManager brandingManager,
                        Hotline hotline) {
    mLoginActivity = loginActivity;
    mAppContext = appContext;
    mBrandingManager = brandingManager;

    useBLE = SystemManager.shared().getConfig().getBLESupported();

    mHotline = hotline;

    // Auto-login starts inside the constructor, so the activity must already be able to show
    // progress and toasts when the presenter is created.
    if (mLoginActivity.safeCheck()) {
      startLogin();
    }
  }

  // endregion

  // region implemented methods
  @Override
  public void login(final String email, final String password) {
    if (mLoginActivity.safeCheck()) {
      mLoginActivity.showProgress();

      // checkInput shows its own toast, so only the spinner needs hiding here.
      if (!checkInput(email, password)) {
        mLoginActivity.hideProgress();
        return;
      }

      // The flavor string is fixed, so this comparison always matches and the cloud login always
      // receives the lower-case brand.
      String flavorName = "Boveda";
      String brand = null;
      if ("Boveda".equals(flavorName)) {
        brand = "boveda";
      }

      SystemManager.shared().getCloud().login(email, password, brand, new Callback() {
        @Override
        public void onSuccess() {
          Logger.i("Logged in.");
          AppConfig.justLoggedIn = true;

          // These saved values are what startLogin replays on the next launch.
          SpCache.putString("EMAIL", email);
          SpCache.putString("PASSWORD", password);

          setHotlineUser();

          com.crashlytics.android.answers.Answers.getInstance().logLogin(new LoginEvent()
              .putMethod("getCloud().login")
              .putSuccess(true));

          // The spinner stays visible until the sync callback hides it.
          mAppContext.initializeUISyncManager(
              mBrandingManager.getBrandingConfiguration().getSplashBrandingConfiguration(),
              mUISyncInitCompleteCallback);
        }

        @Override
        public void onFailure(Throwable ex) {
          mLoginActivity.hideProgress();

          // A non-empty message with no cause is read as wrong credentials, and one with a cause
          // as a network failure. A null exception or an empty message gives the generic failure
          // toast.
          if (ex != null && !TextUtils.isEmpty(ex.getMessage())) {
            if (ex.getCause() == null) {
              mLoginActivity.showToast(R.string.wrong_login);
            } else {
              mLoginActivity.showToast(R.string.login_network_failure);
            }
          } else {
            mLoginActivity.showToast(R.string.failed_login);
          }

          Logger.d(ex);

        }
      });
    }
  }

  // endregion

  private boolean checkInput(String mail, String pass) {
    // TextUtils.isEmpty treats both null and "" as empty.
    if (TextUtils.isEmpty(mail) || TextUtils.isEmpty(pass)) {
      mLoginActivity.showToast(R.string.email_password_short);
      return false;
    }

    // Missing BLE hardware blocks login. Hardware that is present but switched off only clears the
    // shared supported flag, and login goes on.
    if (useBLE) {
      if (!Common.ensureBLEExists(mAppContext)) {
        mLoginActivity.showToast(R.string.ble_not_supported);
        return false;
      }

      if (!Common.ensureBLEEnabled(mAppContext)) {
        SystemManager.shared().getConfig().setBLESupported(false);
      }
    }

    return true;
  }

  private void startLogin() {

    // A logged-in user skips the form entirely.
    if (Cloud.UserState.USER_STATE_LOGGED_IN == SystemManager.shared().getCloud().getUserStatus()) {
      setHotlineUser();
      mLoginActivity.openMyInstrumentActivity();
    } else {
      AppBrand.updateBrand(mAppContext, new ArrayList<>(0));

      // An empty saved email leaves the form blank with no auto-login; otherwise the fields are
      // pre-filled and login runs with the same values.
      if (!TextUtils.isEmpty(SpCache.getString("EMAIL", ""))) {
        mLoginActivity.setName(SpCache.getString("EMAIL", ""), SpCache.getString("PASSWORD", ""));

        login(SpCache.getString("EMAIL", ""), SpCache.getString("PASSWORD", ""));
      }
    }

  }

  /**
   * The username is used both as the chat email and as the external id, and the display name is
   * first and last name joined by one space. The profile comes from Hotline.getInstance but is
   * pushed through the injected mHotline.
   */
  private void setHotlineUser() {
    User user = SystemManager.shared().getCloud().getUser();
    HotlineUser hotlineUser = Hotline.getInstance(mAppContext).getUser();
    hotlineUser.setEmail(user.getUsername());
    hotlineUser.setName(user.getFirstName() + " " + user.getLastName());
    hotlineUser.setExternalId(user.getUsername());
    mHotline.updateUser(hotlineUser);
  }

  /**
   * Both outcomes hide the spinner and navigate on; a sync failure is only logged.
   */
  Callback mUISyncInitCompleteCallback = new Callback() {
    @Override
    public void onSuccess() {
      mLoginActivity.hideProgress();
      mLoginActivity.openMyInstrumentActivity();
    }

    @Override
    public void onFailure(Throwable throwable) {
      mLoginActivity.hideProgress();
      mLoginActivity.openMyInstrumentActivity();
      Log.BSLog("UISyncController failed to initialize!!", throwable);
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Branding is applied only on a fresh create, not when state is restored.
    if (savedInstanceState == null) {
      final LoginBrandingConfiguration loginBrandingConfiguration =
          mBrandingManager.getBrandingConfiguration().getLoginBrandingConfiguration();
      mLoginActivity.applyBranding(loginBrandingConfiguration);
    }
  }

  @Override
  public void onStart() {

  }
}
