/*
 * Dagger factory for the instrument settings page presenter. It stores the activity module and
 * providers for the app context and the branding manager. When get is called, it reads both
 * providers and passes their values to the module's method. A null result raises an exception
 * instead of being handed on.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.instrument_settings_page.IInstrumentSettingsPagePresenter;

import javax.inject.Provider;

public final class ActivityModule_ProvideInstrumentSettingsPagePresenterFactory
    implements Factory<IInstrumentSettingsPagePresenter> {
  private final ActivityModule module;
  private final Provider<AppContext> appContextProvider;
  private final Provider<BrandingManager> brandingManagerProvider;

  public ActivityModule_ProvideInstrumentSettingsPagePresenterFactory(
      ActivityModule module,
      Provider<AppContext> appContextProvider,
      Provider<BrandingManager> brandingManagerProvider) {
    // The null checks are Java asserts, active only when assertions are enabled, so a null may get
    // through in normal runs.
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert brandingManagerProvider != null;
    this.brandingManagerProvider = brandingManagerProvider;
  }

  @Override
  public IInstrumentSettingsPagePresenter get() {
    // The providers are read on every call, in the order the module's method takes them: context
    // first, then branding.
    return Preconditions.checkNotNull(
        module.provideInstrumentSettingsPagePresenter(
            appContextProvider.get(), brandingManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry that wraps the constructor and returns the Factory interface type.
   */
  public static Factory<IInstrumentSettingsPagePresenter> create(
      ActivityModule module,
      Provider<AppContext> appContextProvider,
      Provider<BrandingManager> brandingManagerProvider) {
    return new ActivityModule_ProvideInstrumentSettingsPagePresenterFactory(
        module, appContextProvider, brandingManagerProvider);
  }
}
