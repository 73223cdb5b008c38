package com.almero.humiditrak.repository;

import b.a.b_2;

import com.almero.humiditrak.app.AppContext;

import javax.a.a_2;

public final class RalrovoResourceManager_Factory implements b_2<RalrovoResourceManager> {
  private final a_2<AppContext> appContextProvider;

  public RalrovoResourceManager_Factory(a_2<AppContext> appContextProvider) {
    // A null provider is rejected only when assertions are enabled.
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public RalrovoResourceManager get() {
    // Creates a new manager on every get() from the provider's current context; no instance is
    // reused.
    return new RalrovoResourceManager(appContextProvider.get());
  }

  public static b_2<RalrovoResourceManager> create(a_2<AppContext> appContextProvider) {
    return new RalrovoResourceManager_Factory(appContextProvider);
  }
}
