/*
 * Dagger factory that builds a forgot-password presenter from the activity module. It holds the
 * module and two providers. On each get it asks both providers for a value, passes them to the
 * module's method and returns the result. A null result is refused.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.forgot_password.IForgotPasswordPresenter;

import javax.inject.Provider;

public final class ActivityModule_ProvideForgotPasswordPresenterFactory
    implements Factory<IForgotPasswordPresenter> {
  private final ActivityModule module;
  private final Provider<AppContext> appContextProvider;
  private final Provider<BrandingManager> brandingManagerProvider;

  public ActivityModule_ProvideForgotPasswordPresenterFactory(
      ActivityModule module,
      Provider<AppContext> appContextProvider,
      Provider<BrandingManager> brandingManagerProvider) {
    // Java assert runs only when assertions are enabled, so otherwise a null argument is stored
    // and only fails when get is called.
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert brandingManagerProvider != null;
    this.brandingManagerProvider = brandingManagerProvider;
  }

  @Override
  public IForgotPasswordPresenter get() {
    // Values are taken from the providers at call time, not when the factory is built;
    // checkNotNull throws NullPointerException with the message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideForgotPasswordPresenter(
            appContextProvider.get(), brandingManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static way to get the same factory as the constructor gives, typed as the Factory interface.
   */
  public static Factory<IForgotPasswordPresenter> create(
      ActivityModule module,
      Provider<AppContext> appContextProvider,
      Provider<BrandingManager> brandingManagerProvider) {
    return new ActivityModule_ProvideForgotPasswordPresenterFactory(
        module, appContextProvider, brandingManagerProvider);
  }
}
