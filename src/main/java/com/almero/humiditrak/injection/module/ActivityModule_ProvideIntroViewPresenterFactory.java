/*
 * Supplies IIntroViewPresenter instances by delegating to
 * ActivityModule.provideIntroViewPresenter. The constructor stores the module and two providers.
 * Each get() pulls an AppContext and a BrandingManager from those providers, calls the module, and
 * refuses a null result. Nothing is cached here, so two get() calls create two presenters.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.intro.IIntroViewPresenter;

import javax.inject.Provider;

public final class ActivityModule_ProvideIntroViewPresenterFactory
    implements Factory<IIntroViewPresenter> {
  private final ActivityModule module;
  private final Provider<AppContext> appContextProvider;
  private final Provider<BrandingManager> brandingManagerProvider;

  public ActivityModule_ProvideIntroViewPresenterFactory(
      ActivityModule module,
      Provider<AppContext> appContextProvider,
      Provider<BrandingManager> brandingManagerProvider) {
    // These asserts run only when Java assertions are enabled. Otherwise a null argument is stored
    // and shows up later as a NullPointerException in get().
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert brandingManagerProvider != null;
    this.brandingManagerProvider = brandingManagerProvider;
  }

  @Override
  public IIntroViewPresenter get() {
    return Preconditions.checkNotNull(
        module.provideIntroViewPresenter(
            appContextProvider.get(), brandingManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IIntroViewPresenter> create(
      ActivityModule module,
      Provider<AppContext> appContextProvider,
      Provider<BrandingManager> brandingManagerProvider) {
    return new ActivityModule_ProvideIntroViewPresenterFactory(
        module, appContextProvider, brandingManagerProvider);
  }
}
