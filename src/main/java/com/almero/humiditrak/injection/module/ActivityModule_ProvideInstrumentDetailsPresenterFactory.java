/*
 * Dagger factory for the instrument details presenter. It keeps the activity module with providers
 * for the app context and the branding manager. On each get it passes the providers' current
 * values to the module's provide method. A null result is rejected before it reaches the caller.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.instrument_details.IInstrumentDetailsPresenter;

import javax.inject.Provider;

public final class ActivityModule_ProvideInstrumentDetailsPresenterFactory
    implements Factory<IInstrumentDetailsPresenter> {
  private final ActivityModule module;
  private final Provider<AppContext> appContextProvider;
  private final Provider<BrandingManager> brandingManagerProvider;

  public ActivityModule_ProvideInstrumentDetailsPresenterFactory(
      ActivityModule module,
      Provider<AppContext> appContextProvider,
      Provider<BrandingManager> brandingManagerProvider) {
    // These asserts are checked only when assertions are enabled; without them, null is accepted
    // here and fails later.
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert brandingManagerProvider != null;
    this.brandingManagerProvider = brandingManagerProvider;
  }

  @Override
  public IInstrumentDetailsPresenter get() {
    // Each get calls the module again; a null return throws NullPointerException carrying the
    // message below.
    return Preconditions.checkNotNull(
        module.provideInstrumentDetailsPresenter(
            appContextProvider.get(), brandingManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor, returned as the Factory type.
   */
  public static Factory<IInstrumentDetailsPresenter> create(
      ActivityModule module,
      Provider<AppContext> appContextProvider,
      Provider<BrandingManager> brandingManagerProvider) {
    return new ActivityModule_ProvideInstrumentDetailsPresenterFactory(
        module, appContextProvider, brandingManagerProvider);
  }
}
