/*
 * Dagger factory for the SharedPreferences from the application module. It keeps the module and a
 * provider for the app context. Each get passes the context to the module's method and returns the
 * preferences, refusing a null.
 */
package com.almero.humiditrak.injection.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesSharedPreferencesFactory
    implements Factory<SharedPreferences> {
  private final ApplicationModule module;
  private final Provider<AppContext> appContextProvider;

  public ApplicationModule_ProvidesSharedPreferencesFactory(
      ApplicationModule module, Provider<AppContext> appContextProvider) {
    // Java asserts, enforced only with assertions enabled; a null otherwise fails when get runs.
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The context is read from its provider on each call; a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesSharedPreferences(appContextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry with the same effect as the constructor.
   */
  public static Factory<SharedPreferences> create(
      ApplicationModule module, Provider<AppContext> appContextProvider) {
    return new ApplicationModule_ProvidesSharedPreferencesFactory(module, appContextProvider);
  }
}
