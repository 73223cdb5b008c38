package com.almero.humiditrak.injection.module;

import b.a.b_2;
import b.a.d_2;

import ralrovo.Foreground;

import com.almero.humiditrak.app.AppContext;

import javax.a.a_2;

/**
 * Supplies the module's Foreground for the AppContext it gets from its provider. Each get()
 * repeats both calls, and no result is stored here.
 */
public final class ApplicationModule_ProvideForegroundFactory implements b_2<Foreground> {
    private final ApplicationModule module;
    private final a_2<AppContext> appContextProvider;

    public ApplicationModule_ProvideForegroundFactory(final ApplicationModule module, final a_2<AppContext> appContextProvider) {
        // These checks only run when assertions are enabled. Without them, a null module or
        // provider fails later, inside get().
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
    }

    @Override
    public Foreground get() {
        return d_2.a(module.provideForeground(appContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b_2<Foreground> create(final ApplicationModule module, final a_2<AppContext> appContextProvider) {
        return new ApplicationModule_ProvideForegroundFactory(module, appContextProvider);
    }
}
