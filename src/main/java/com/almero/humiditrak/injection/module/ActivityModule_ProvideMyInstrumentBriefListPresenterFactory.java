/*
 * Dagger factory for the presenter of the brief list of the user's instruments. It holds the
 * activity module with providers for the app context and the branding manager. On each get it
 * passes their current values to the module's method. A null result is turned into an exception.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.my_instruments.IMyInstrumentBriefListPresenter;

import javax.inject.Provider;

public final class ActivityModule_ProvideMyInstrumentBriefListPresenterFactory
    implements Factory<IMyInstrumentBriefListPresenter> {
  private final ActivityModule module;
  private final Provider<AppContext> appContextProvider;
  private final Provider<BrandingManager> brandingManagerProvider;

  public ActivityModule_ProvideMyInstrumentBriefListPresenterFactory(
      ActivityModule module,
      Provider<AppContext> appContextProvider,
      Provider<BrandingManager> brandingManagerProvider) {
    // Asserts are active only when assertions are enabled, so normally a null here is caught only
    // when get runs.
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert brandingManagerProvider != null;
    this.brandingManagerProvider = brandingManagerProvider;
  }

  @Override
  public IMyInstrumentBriefListPresenter get() {
    // Provider values are read on each call; if the module returns null, checkNotNull throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideMyInstrumentBriefListPresenter(
            appContextProvider.get(), brandingManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same result as the constructor, returned through the Factory interface.
   */
  public static Factory<IMyInstrumentBriefListPresenter> create(
      ActivityModule module,
      Provider<AppContext> appContextProvider,
      Provider<BrandingManager> brandingManagerProvider) {
    return new ActivityModule_ProvideMyInstrumentBriefListPresenterFactory(
        module, appContextProvider, brandingManagerProvider);
  }
}
