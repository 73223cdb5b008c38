package com.almero.humiditrak.injection.module;

import b.a.b_2;
import b.a.d_2;

import com.almero.humiditrak.app.AppContext;

import io.a.a.a.c_2;

import javax.a.a_2;

/**
 * Exposes the module's provideFabric result as c_2. The AppContext is fetched from its provider on
 * every get(), and this class keeps no instance.
 */
public final class ApplicationModule_ProvideFabricFactory implements b_2<c_2> {
    private final ApplicationModule module;
    private final a_2<AppContext> appContextProvider;

    public ApplicationModule_ProvideFabricFactory(final ApplicationModule module, final a_2<AppContext> appContextProvider) {
        // These asserts are skipped unless assertions are enabled, so a null argument is only
        // caught later, when get() dereferences it.
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
    }

    @Override
    public c_2 get() {
        return d_2.a(module.provideFabric(appContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b_2<c_2> create(final ApplicationModule module, final a_2<AppContext> appContextProvider) {
        return new ApplicationModule_ProvideFabricFactory(module, appContextProvider);
    }
}
