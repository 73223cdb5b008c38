/*
 * Supplies Common objects by calling ApplicationModule.provideCommon, which needs no inputs, and
 * throws NullPointerException on a null result.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.utils.Common;

public final class ApplicationModule_ProvideCommonFactory implements Factory<Common> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideCommonFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Common get() {
    // Each get() returns a new Common, since the module constructs one per call.
    return Preconditions.checkNotNull(
        module.provideCommon(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Common> create(ApplicationModule module) {
    return new ApplicationModule_ProvideCommonFactory(module);
  }
}
