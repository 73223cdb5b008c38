/*
 * Assembles a component that hands out one SystemManager per component instance. Builder requires
 * a FrameworkModule, and build passes the builder to the private constructor. initialize wraps the
 * factory made from that module in DoubleCheck, and provideSystemManager reads through that cached
 * provider.
 */
package com.almero.humiditrak.injection.component;

import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import ralrovo.Config;
import ralrovo.SystemManager;

import com.almero.humiditrak.injection.module.FrameworkModule;
import com.almero.humiditrak.injection.module.FrameworkModule_ProvideSystemManagerFactory;

import javax.inject.Provider;

public final class DaggerFrameworkComponent implements FrameworkComponent {
  /**
   * Set once in initialize. DoubleCheck makes the first get() create the value, and every later
   * call returns that same object.
   */
  private Provider<SystemManager> provideSystemManagerProvider;

  private DaggerFrameworkComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.provideSystemManagerProvider =
        DoubleCheck.provider(
            FrameworkModule_ProvideSystemManagerFactory.create(builder.frameworkModule));
  }

  @Override
  public void inject(Config app) {
    // Does not use this component's provider; the Config goes to a no-op members injector.
    MembersInjectors.<Config>noOp().injectMembers(app);
  }

  @Override
  public SystemManager provideSystemManager() {
    return provideSystemManagerProvider.get();
  }

  public static final class Builder {
    private FrameworkModule frameworkModule;

    private Builder() {}

    public FrameworkComponent build() {
      // This check only catches a module that was never set, because frameworkModule(null) already
      // throws NullPointerException. For example, builder().build() fails here with the canonical
      // FrameworkModule name followed by " must be set".
      if (frameworkModule == null) {
        throw new IllegalStateException(FrameworkModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerFrameworkComponent(this);
    }

    public Builder frameworkModule(FrameworkModule frameworkModule) {
      this.frameworkModule = Preconditions.checkNotNull(frameworkModule);
      return this;
    }
  }
}
