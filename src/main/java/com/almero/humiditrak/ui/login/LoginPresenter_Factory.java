package com.almero.humiditrak.ui.login;

import b.a.b_2;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.freshdesk.hotline.Hotline;

import javax.a.a_2;

public final class LoginPresenter_Factory implements b_2<LoginPresenter> {
  private final a_2<ILoginActivity> loginActivityProvider;
  private final a_2<AppContext> contextProvider;
  private final a_2<BrandingManager> brandingManagerProvider;
  private final a_2<Hotline> hotlineProvider;

  public LoginPresenter_Factory(a_2<ILoginActivity> loginActivityProvider,
      a_2<AppContext> contextProvider, a_2<BrandingManager> brandingManagerProvider,
      a_2<Hotline> hotlineProvider) {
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
    return new LoginPresenter(loginActivityProvider.get(), contextProvider.get(), brandingManagerProvider.get(), hotlineProvider.get());
  }

  public static b_2<LoginPresenter> create(a_2<ILoginActivity> loginActivityProvider,
      a_2<AppContext> contextProvider, a_2<BrandingManager> brandingManagerProvider,
      a_2<Hotline> hotlineProvider) {
    return new LoginPresenter_Factory(loginActivityProvider, contextProvider, brandingManagerProvider, hotlineProvider);
  }
}
