/*
 * Delegates to ApplicationModule.provideAndroidServices, feeding it an AppContext and a Common
 * taken from the stored providers. Each get() reads both providers again and calls the module,
 * which constructs a new AndroidServices. So two get() calls give two AndroidServices objects.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.repository.AndroidServices;
import com.almero.humiditrak.utils.Common;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAndroidServicesFactory
    implements Factory<AndroidServices> {
  private final ApplicationModule module;
  private final Provider<AppContext> appContextProvider;
  private final Provider<Common> commonProvider;

  public ApplicationModule_ProvideAndroidServicesFactory(
      ApplicationModule module,
      Provider<AppContext> appContextProvider,
      Provider<Common> commonProvider) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert commonProvider != null;
    this.commonProvider = commonProvider;
  }

  @Override
  public AndroidServices get() {
    // A null from the module becomes a NullPointerException carrying this message instead of a
    // null result.
    return Preconditions.checkNotNull(
        module.provideAndroidServices(appContextProvider.get(), commonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AndroidServices> create(
      ApplicationModule module,
      Provider<AppContext> appContextProvider,
      Provider<Common> commonProvider) {
    return new ApplicationModule_ProvideAndroidServicesFactory(
        module, appContextProvider, commonProvider);
  }
}
