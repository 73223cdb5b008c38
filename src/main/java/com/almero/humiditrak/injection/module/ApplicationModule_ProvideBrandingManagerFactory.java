/*
 * Hands out BrandingManager objects from ApplicationModule.provideBrandingManager, reading the
 * AppContext provider on each get().
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;

import javax.inject.Provider;

public final class ApplicationModule_ProvideBrandingManagerFactory
    implements Factory<BrandingManager> {
  private final ApplicationModule module;
  private final Provider<AppContext> appContextProvider;

  /**
   * Assertions are active only when enabled at runtime. Otherwise a null module or provider is
   * stored and fails at the first get().
   */
  public ApplicationModule_ProvideBrandingManagerFactory(
      ApplicationModule module, Provider<AppContext> appContextProvider) {
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public BrandingManager get() {
    // Not cached: the module constructs a new BrandingManager, so two get() calls yield two
    // different objects. A null result would raise NullPointerException.
    return Preconditions.checkNotNull(
        module.provideBrandingManager(appContextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BrandingManager> create(
      ApplicationModule module, Provider<AppContext> appContextProvider) {
    return new ApplicationModule_ProvideBrandingManagerFactory(module, appContextProvider);
  }
}
