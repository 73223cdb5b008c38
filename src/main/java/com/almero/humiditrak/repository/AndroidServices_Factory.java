package com.almero.humiditrak.repository;

import b.a.b_2;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.utils.Common;

import javax.a.a_2;

public final class AndroidServices_Factory implements b_2<AndroidServices> {
  private final a_2<AppContext> appContextProvider;
  private final a_2<Common> commonProvider;

  public AndroidServices_Factory(
      a_2<AppContext> appContextProvider, a_2<Common> commonProvider) {
    // Null providers are rejected only when assertions are enabled; otherwise get() fails when it
    // dereferences them.
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert commonProvider != null;
    this.commonProvider = commonProvider;
  }

  @Override
  public AndroidServices get() {
    // Builds a new AndroidServices on every get(), so each instance holds its own permission state
    // and in-progress flag.
    return new AndroidServices(appContextProvider.get(), commonProvider.get());
  }

  public static b_2<AndroidServices> create(
      a_2<AppContext> appContextProvider, a_2<Common> commonProvider) {
    return new AndroidServices_Factory(appContextProvider, commonProvider);
  }
}
