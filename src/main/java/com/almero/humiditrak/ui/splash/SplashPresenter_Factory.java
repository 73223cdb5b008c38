/*
 * Creates SplashPresenter instances for Dagger: each get() builds a new presenter from fresh
 * provider values, then runs the members injector on it before returning it. The static create()
 * is the entry point that wraps the five dependencies in a factory.
 */
package com.almero.humiditrak.ui.splash;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.MembersInjector;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.repository.AndroidServices;
import com.almero.humiditrak.ui.branding.BrandingManager;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  /**
   * Applied after construction, so injected members are filled in on the already built presenter.
   */
  private final MembersInjector<SplashPresenter> splashPresenterMembersInjector;

  /**
   * Each provider is asked once per get(), so repeated calls may yield different instances
   * depending on that provider's scope.
   */
  private final javax.inject.Provider<AppContext> appContextProvider;

  private final javax.inject.Provider<ISplashActivity> splashActivityProvider;

  private final javax.inject.Provider<AndroidServices> androidServicesProvider;

  private final javax.inject.Provider<BrandingManager> brandingManagerProvider;

  public SplashPresenter_Factory(
      MembersInjector<SplashPresenter> splashPresenterMembersInjector,
      javax.inject.Provider<AppContext> appContextProvider,
      javax.inject.Provider<ISplashActivity> splashActivityProvider,
      javax.inject.Provider<AndroidServices> androidServicesProvider,
      javax.inject.Provider<BrandingManager> brandingManagerProvider) {
    // The asserts guard only when assertions are enabled; otherwise a null dependency surfaces
    // when get() calls it.
    assert splashPresenterMembersInjector != null;
    this.splashPresenterMembersInjector = splashPresenterMembersInjector;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert splashActivityProvider != null;
    this.splashActivityProvider = splashActivityProvider;
    assert androidServicesProvider != null;
    this.androidServicesProvider = androidServicesProvider;
    assert brandingManagerProvider != null;
    this.brandingManagerProvider = brandingManagerProvider;
  }

  @Override
  public SplashPresenter get() {
    // Arguments follow the SplashPresenter constructor order: app context, activity, services,
    // branding manager. The built presenter goes to MembersInjectors.a with splashPresenterMembersInjector, and
    // that result is returned.
    return MembersInjectors.injectMembers(
        splashPresenterMembersInjector,
        new SplashPresenter(
            appContextProvider.get(),
            splashActivityProvider.get(),
            androidServicesProvider.get(),
            brandingManagerProvider.get()));
  }

  public static Factory<SplashPresenter> create(
      MembersInjector<SplashPresenter> splashPresenterMembersInjector,
      javax.inject.Provider<AppContext> appContextProvider,
      javax.inject.Provider<ISplashActivity> splashActivityProvider,
      javax.inject.Provider<AndroidServices> androidServicesProvider,
      javax.inject.Provider<BrandingManager> brandingManagerProvider) {
    // Argument order must match the constructor's parameter order, with the members injector
    // first.
    return new SplashPresenter_Factory(
        splashPresenterMembersInjector,
        appContextProvider,
        splashActivityProvider,
        androidServicesProvider,
        brandingManagerProvider);
  }
}
