/*
 * Builds a new AndroidServices on each get() call, taking AppContext and Common from the two
 * stored providers at that moment. create is a static shortcut for the constructor.
 */
package com.almero.humiditrak.repository;

import dagger.internal.Factory;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.utils.Common;

import javax.inject.Provider;

public final class AndroidServices_Factory implements Factory<AndroidServices> {
  private final Provider<AppContext> appContextProvider;
  private final Provider<Common> commonProvider;

  public AndroidServices_Factory(
      Provider<AppContext> appContextProvider, Provider<Common> commonProvider) {
    // These null checks are asserts, so they run only when assertions are enabled.
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert commonProvider != null;
    this.commonProvider = commonProvider;
  }

  @Override
  public AndroidServices get() {
    // Each call yields a separate instance, so the activity, callback and flag state are per
    // instance.
    return new AndroidServices(appContextProvider.get(), commonProvider.get());
  }

  public static Factory<AndroidServices> create(
      Provider<AppContext> appContextProvider, Provider<Common> commonProvider) {
    return new AndroidServices_Factory(appContextProvider, commonProvider);
  }
}
