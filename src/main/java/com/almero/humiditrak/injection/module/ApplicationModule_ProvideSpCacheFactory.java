package com.almero.humiditrak.injection.module;

import b.a.b_2;
import b.a.d_2;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.utils.SpCache;

import javax.a.a_2;

/**
 * Supplies the module's SpCache for the AppContext taken from its provider. Each get() asks both
 * again, and this class does not hold the result.
 */
public final class ApplicationModule_ProvideSpCacheFactory implements b_2<SpCache> {
    private final ApplicationModule module;
    private final a_2<AppContext> appContextProvider;

    public ApplicationModule_ProvideSpCacheFactory(final ApplicationModule module, final a_2<AppContext> appContextProvider) {
        // These checks are skipped when assertions are disabled, so a null module or provider is
        // only caught when get() runs.
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
    }

    @Override
    public SpCache get() {
        return d_2.a(module.provideSpCache(appContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b_2<SpCache> create(final ApplicationModule module, final a_2<AppContext> appContextProvider) {
        return new ApplicationModule_ProvideSpCacheFactory(module, appContextProvider);
    }
}
