/*
 * Dagger factory for the Hotline client from the application module. It keeps the module and a
 * provider for the app context. On each get it passes the context to the module's method and
 * refuses a null result.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.freshdesk.hotline.Hotline;

import javax.inject.Provider;

public final class ApplicationModule_ProvideHotlineFactory
    implements Factory<Hotline> {
  private final ApplicationModule module;
  private final Provider<AppContext> appContextProvider;

  public ApplicationModule_ProvideHotlineFactory(
      ApplicationModule module, Provider<AppContext> appContextProvider) {
    // Checked only when assertions are enabled; a null otherwise fails when get is called.
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public Hotline get() {
    // The module is called again on each get; a null throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideHotline(appContextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, typed as Factory.
   */
  public static Factory<Hotline> create(
      ApplicationModule module, Provider<AppContext> appContextProvider) {
    return new ApplicationModule_ProvideHotlineFactory(module, appContextProvider);
  }
}
