/*
 * Wraps a FrameworkModule as a Factory of SystemManager: each get() calls provideSystemManager on
 * the stored module and passes the result through Preconditions.checkNotNull, which rejects a null
 * result with the message shown.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ralrovo.SystemManager;

public final class FrameworkModule_ProvideSystemManagerFactory implements Factory<SystemManager> {
  private final FrameworkModule module;

  public FrameworkModule_ProvideSystemManagerFactory(FrameworkModule module) {
    // This null check is an assert, so it runs only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public SystemManager get() {
    // Each get() calls the module again, which starts the SystemManager again before reading the
    // shared instance.
    return Preconditions.checkNotNull(
        module.provideSystemManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SystemManager> create(FrameworkModule module) {
    return new FrameworkModule_ProvideSystemManagerFactory(module);
  }
}
