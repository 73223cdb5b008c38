/*
 * Wraps ApplicationModule.provideBranch as a Factory. Each get() reads the AppContext provider,
 * calls the module, and throws NullPointerException instead of returning a null Branch.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;

import io.branch.referral.Branch;

import javax.inject.Provider;

public final class ApplicationModule_ProvideBranchFactory implements Factory<Branch> {
  private final ApplicationModule module;
  private final Provider<AppContext> appContextProvider;

  public ApplicationModule_ProvideBranchFactory(
      ApplicationModule module, Provider<AppContext> appContextProvider) {
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public Branch get() {
    // Because provideBranch calls getAutoInstance every time, each get() here repeats that call
    // before returning Branch.getInstance().
    return Preconditions.checkNotNull(
        module.provideBranch(appContextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Branch> create(
      ApplicationModule module, Provider<AppContext> appContextProvider) {
    return new ApplicationModule_ProvideBranchFactory(module, appContextProvider);
  }
}
