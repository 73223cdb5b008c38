package com.almero.humiditrak.ui.splash;

import b.a.b_2;
import b.a.c_2;
import b.a_2;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.repository.AndroidServices;
import com.almero.humiditrak.ui.branding.BrandingManager;

/**
 * Each get() builds a new SplashPresenter from the four providers.
 */
public final class SplashPresenter_Factory implements b_2<SplashPresenter> {
  private final a_2<SplashPresenter> splashPresenterMembersInjector;

  private final javax.a.a_2<AppContext> appContextProvider;

  private final javax.a.a_2<ISplashActivity> splashActivityProvider;

  private final javax.a.a_2<AndroidServices> androidServicesProvider;

  private final javax.a.a_2<BrandingManager> brandingManagerProvider;

  public SplashPresenter_Factory(
      a_2<SplashPresenter> splashPresenterMembersInjector,
      javax.a.a_2<AppContext> appContextProvider,
      javax.a.a_2<ISplashActivity> splashActivityProvider,
      javax.a.a_2<AndroidServices> androidServicesProvider,
      javax.a.a_2<BrandingManager> brandingManagerProvider) {
    // These assertions are checked only when the JVM enables them. Otherwise null providers are
    // stored and fail in get().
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
    // branding manager. The built presenter goes to c_2.a with splashPresenterMembersInjector, and
    // that result is returned.
    return c_2.a(
        splashPresenterMembersInjector,
        new SplashPresenter(
            appContextProvider.get(),
            splashActivityProvider.get(),
            androidServicesProvider.get(),
            brandingManagerProvider.get()));
  }

  /**
   * Same arguments, in the same order, as the constructor.
   */
  public static b_2<SplashPresenter> create(
      a_2<SplashPresenter> splashPresenterMembersInjector,
      javax.a.a_2<AppContext> appContextProvider,
      javax.a.a_2<ISplashActivity> splashActivityProvider,
      javax.a.a_2<AndroidServices> androidServicesProvider,
      javax.a.a_2<BrandingManager> brandingManagerProvider) {
    return new SplashPresenter_Factory(
        splashPresenterMembersInjector,
        appContextProvider,
        splashActivityProvider,
        androidServicesProvider,
        brandingManagerProvider);
  }
}
