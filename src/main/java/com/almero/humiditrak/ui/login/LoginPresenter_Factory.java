/*
 * A Dagger factory that holds one Provider for each of LoginPresenter's four constructor arguments
 * and builds a new presenter on every get call. The presenter's constructor may start auto-login,
 * so each get can begin a login attempt.
 */
package com.almero.humiditrak.ui.login;

import dagger.internal.Factory;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.freshdesk.hotline.Hotline;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final Provider<ILoginActivity> loginActivityProvider;
  private final Provider<AppContext> contextProvider;
  private final Provider<BrandingManager> brandingManagerProvider;
  private final Provider<Hotline> hotlineProvider;

  public LoginPresenter_Factory(Provider<ILoginActivity> loginActivityProvider,
      Provider<AppContext> contextProvider, Provider<BrandingManager> brandingManagerProvider,
      Provider<Hotline> hotlineProvider) {
    // Java assert statements run only when assertions are enabled; otherwise a null provider is
    // first noticed at get.
    assert loginActivityProvider != null;
    this.loginActivityProvider = loginActivityProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert brandingManagerProvider != null;
    this.brandingManagerProvider = brandingManagerProvider;
    assert hotlineProvider != null;
    this.hotlineProvider = hotlineProvider;
  }

  @Override
  public LoginPresenter get() {
    // Every call asks each provider again, so whether the arguments are shared depends on how
    // those providers are bound.
    return new LoginPresenter(loginActivityProvider.get(), contextProvider.get(), brandingManagerProvider.get(), hotlineProvider.get());
  }

  /**
   * Static entry point equal to the constructor, typed as the Factory interface.
   */
  public static Factory<LoginPresenter> create(Provider<ILoginActivity> loginActivityProvider,
      Provider<AppContext> contextProvider, Provider<BrandingManager> brandingManagerProvider,
      Provider<Hotline> hotlineProvider) {
    return new LoginPresenter_Factory(loginActivityProvider, contextProvider, brandingManagerProvider, hotlineProvider);
  }
}
