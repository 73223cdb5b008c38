/*
 * Produces a new RalrovoResourceManager on each get(), reading the AppContext from the stored
 * provider at call time rather than at construction. create wraps the constructor, and the
 * provider null check is an assert that runs only when assertions are enabled.
 */
package com.almero.humiditrak.repository;

import dagger.internal.Factory;

import com.almero.humiditrak.app.AppContext;

import javax.inject.Provider;

public final class RalrovoResourceManager_Factory implements Factory<RalrovoResourceManager> {
  private final Provider<AppContext> appContextProvider;

  public RalrovoResourceManager_Factory(Provider<AppContext> appContextProvider) {
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public RalrovoResourceManager get() {
    // Because the provider is queried on every call, each result receives whatever AppContext the
    // provider returns at that moment.
    return new RalrovoResourceManager(appContextProvider.get());
  }

  public static Factory<RalrovoResourceManager> create(Provider<AppContext> appContextProvider) {
    return new RalrovoResourceManager_Factory(appContextProvider);
  }
}
