/*
 * Wraps ApplicationModule.provideContext as a Dagger Factory of AppContext: the module passed to
 * create or to the constructor is held, and each get asks it again.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;

public final class ApplicationModule_ProvideContextFactory implements Factory<AppContext> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideContextFactory(final ApplicationModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public AppContext get() {
        // A null result from the module raises NullPointerException with this message here rather
        // than reaching a caller.
        return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AppContext> create(final ApplicationModule module) {
        return new ApplicationModule_ProvideContextFactory(module);
    }
}
