package com.almero.humiditrak.injection.module;

import b.a.b_2;
import b.a.d_2;

import ralrovo.SystemManager;

public final class FrameworkModule_ProvideSystemManagerFactory implements b_2<SystemManager> {
  private final FrameworkModule module;

  public FrameworkModule_ProvideSystemManagerFactory(FrameworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SystemManager get() {
    // Calls the module on every get(), so startWithConfig runs again each time; nothing is cached
    // here.
    return d_2.a(
        module.provideSystemManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a fresh factory per call; a null module is rejected only when assertions are enabled.
   */
  public static b_2<SystemManager> create(FrameworkModule module) {
    return new FrameworkModule_ProvideSystemManagerFactory(module);
  }
}
