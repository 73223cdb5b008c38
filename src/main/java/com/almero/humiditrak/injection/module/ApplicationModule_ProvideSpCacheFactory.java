/*
 * Wraps ApplicationModule.provideSpCache as a Dagger Factory of SpCache that needs one dependency,
 * an AppContext drawn from the provider fixed at construction.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.utils.SpCache;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSpCacheFactory implements Factory<SpCache> {
    private final ApplicationModule module;
    private final Provider<AppContext> appContextProvider;

    public ApplicationModule_ProvideSpCacheFactory(final ApplicationModule module, final Provider<AppContext> appContextProvider) {
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
    }

    @Override
    public SpCache get() {
        // The factory keeps no SpCache itself, so any sharing across get calls comes from the
        // module; a null return becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideSpCache(appContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Same result as calling the constructor.
     */
    public static Factory<SpCache> create(final ApplicationModule module, final Provider<AppContext> appContextProvider) {
        return new ApplicationModule_ProvideSpCacheFactory(module, appContextProvider);
    }
}
