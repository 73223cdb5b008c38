/*
 * Dagger factory for the login presenter. Unlike the other presenter factories it takes a third
 * provider, for the Hotline client, as well as the app context and the branding manager. On each
 * get it reads all three and passes them to the module's method. A null result is refused.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.login.ILoginPresenter;
import com.freshdesk.hotline.Hotline;

import javax.inject.Provider;

public final class ActivityModule_ProvideLoginPresenterFactory
    implements Factory<ILoginPresenter> {
  private final ActivityModule module;
  private final Provider<AppContext> appContextProvider;
  private final Provider<BrandingManager> brandingManagerProvider;
  private final Provider<Hotline> hotlineProvider;

  public ActivityModule_ProvideLoginPresenterFactory(
      ActivityModule module,
      Provider<AppContext> appContextProvider,
      Provider<BrandingManager> brandingManagerProvider,
      Provider<Hotline> hotlineProvider) {
    // These checks run only with assertions enabled; in other runs a null provider is stored and
    // fails at get.
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert brandingManagerProvider != null;
    this.brandingManagerProvider = brandingManagerProvider;
    assert hotlineProvider != null;
    this.hotlineProvider = hotlineProvider;
  }

  @Override
  public ILoginPresenter get() {
    // Arguments go in the order the module expects: app context, branding manager, then Hotline;
    // each is read from its provider at call time, and a null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideLoginPresenter(
            appContextProvider.get(), brandingManagerProvider.get(), hotlineProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry equal to the constructor, taking the same four arguments in the same order.
   */
  public static Factory<ILoginPresenter> create(
      ActivityModule module,
      Provider<AppContext> appContextProvider,
      Provider<BrandingManager> brandingManagerProvider,
      Provider<Hotline> hotlineProvider) {
    return new ActivityModule_ProvideLoginPresenterFactory(
        module, appContextProvider, brandingManagerProvider, hotlineProvider);
  }
}
