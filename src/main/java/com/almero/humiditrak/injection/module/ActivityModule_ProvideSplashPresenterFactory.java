/*
 * Dagger factory for the splash presenter. It is the only presenter factory in this module that
 * also needs AndroidServices, taken as the middle argument between the app context and the
 * branding manager. On each get it reads all three providers and passes the values to the module's
 * method. A null result raises an exception.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.repository.AndroidServices;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.splash.ISplashPresenter;

import javax.inject.Provider;

public final class ActivityModule_ProvideSplashPresenterFactory
    implements Factory<ISplashPresenter> {
  private final ActivityModule module;
  private final Provider<AppContext> appContextProvider;
  private final Provider<AndroidServices> androidServicesProvider;
  private final Provider<BrandingManager> brandingManagerProvider;

  public ActivityModule_ProvideSplashPresenterFactory(
      ActivityModule module,
      Provider<AppContext> appContextProvider,
      Provider<AndroidServices> androidServicesProvider,
      Provider<BrandingManager> brandingManagerProvider) {
    // Asserts only take effect when assertions are enabled; in other runs a null is kept and fails
    // when get is called.
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert androidServicesProvider != null;
    this.androidServicesProvider = androidServicesProvider;
    assert brandingManagerProvider != null;
    this.brandingManagerProvider = brandingManagerProvider;
  }

  @Override
  public ISplashPresenter get() {
    // Argument order must match the module's method: app context, Android services, then branding;
    // each value is taken from its provider at call time.
    return Preconditions.checkNotNull(
        module.provideSplashPresenter(
            appContextProvider.get(), androidServicesProvider.get(), brandingManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry that mirrors the constructor, so its parameters keep the same order as the
   * constructor's.
   */
  public static Factory<ISplashPresenter> create(
      ActivityModule module,
      Provider<AppContext> appContextProvider,
      Provider<AndroidServices> androidServicesProvider,
      Provider<BrandingManager> brandingManagerProvider) {
    return new ActivityModule_ProvideSplashPresenterFactory(
        module, appContextProvider, androidServicesProvider, brandingManagerProvider);
  }
}
