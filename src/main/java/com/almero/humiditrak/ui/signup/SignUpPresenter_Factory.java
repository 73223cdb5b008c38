package com.almero.humiditrak.ui.signup;

import b.a.b_2;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;

import javax.a.a_2;

/**
 * Each get() builds a new SignUpPresenter, asking every provider once, in constructor order:
 * activity, context, branding manager.
 */
public final class SignUpPresenter_Factory implements b_2<SignUpPresenter> {
  private final a_2<ISignUpActivity> signUpActivityProvider;

  private final a_2<AppContext> contextProvider;

  private final a_2<BrandingManager> brandingManagerProvider;

  public SignUpPresenter_Factory(
      a_2<ISignUpActivity> signUpActivityProvider,
      a_2<AppContext> contextProvider,
      a_2<BrandingManager> brandingManagerProvider) {
    // Assertions run only when enabled in the JVM, so a null provider otherwise gets through here
    // and fails later in get().
    assert signUpActivityProvider != null;
    this.signUpActivityProvider = signUpActivityProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert brandingManagerProvider != null;
    this.brandingManagerProvider = brandingManagerProvider;
  }

  @Override
  public SignUpPresenter get() {
    return new SignUpPresenter(
        signUpActivityProvider.get(), contextProvider.get(), brandingManagerProvider.get());
  }

  public static b_2<SignUpPresenter> create(
      a_2<ISignUpActivity> signUpActivityProvider,
      a_2<AppContext> contextProvider,
      a_2<BrandingManager> brandingManagerProvider) {
    return new SignUpPresenter_Factory(signUpActivityProvider, contextProvider, brandingManagerProvider);
  }
}
