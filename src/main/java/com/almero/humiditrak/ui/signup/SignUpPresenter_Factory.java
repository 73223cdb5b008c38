/*
 * Builds a new SignUpPresenter each time get() is called, pulling a fresh value from each of the
 * three providers for its constructor; Dagger code obtains the factory through the static
 * create().
 */
package com.almero.humiditrak.ui.signup;

import dagger.internal.Factory;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;

import javax.inject.Provider;

public final class SignUpPresenter_Factory implements Factory<SignUpPresenter> {
  private final Provider<ISignUpActivity> signUpActivityProvider;

  private final Provider<AppContext> contextProvider;

  private final Provider<BrandingManager> brandingManagerProvider;

  public SignUpPresenter_Factory(
      Provider<ISignUpActivity> signUpActivityProvider,
      Provider<AppContext> contextProvider,
      Provider<BrandingManager> brandingManagerProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
    // stored as is and surfaces later inside get().
    assert signUpActivityProvider != null;
    this.signUpActivityProvider = signUpActivityProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert brandingManagerProvider != null;
    this.brandingManagerProvider = brandingManagerProvider;
  }

  @Override
  public SignUpPresenter get() {
    // Provider order must match the SignUpPresenter constructor: activity, app context, then
    // branding manager.
    return new SignUpPresenter(
        signUpActivityProvider.get(), contextProvider.get(), brandingManagerProvider.get());
  }

  public static Factory<SignUpPresenter> create(
      Provider<ISignUpActivity> signUpActivityProvider,
      Provider<AppContext> contextProvider,
      Provider<BrandingManager> brandingManagerProvider) {
    return new SignUpPresenter_Factory(signUpActivityProvider, contextProvider, brandingManagerProvider);
  }
}
