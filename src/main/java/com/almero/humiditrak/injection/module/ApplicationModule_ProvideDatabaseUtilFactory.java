package com.almero.humiditrak.injection.module;

import b.a.b_2;
import b.a.d_2;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.utils.DatabaseUtil;

import javax.a.a_2;

/**
 * Builds a DatabaseUtil through the module. Every get() pulls a new AppContext from its provider
 * and calls provideDatabaseUtil again, and nothing is cached here.
 */
public final class ApplicationModule_ProvideDatabaseUtilFactory implements b_2<DatabaseUtil> {
    private final ApplicationModule module;
    private final a_2<AppContext> appContextProvider;

    public ApplicationModule_ProvideDatabaseUtilFactory(final ApplicationModule module, final a_2<AppContext> appContextProvider) {
        // Both checks run only with assertions enabled. Otherwise a null module or provider
        // surfaces as a NullPointerException inside get().
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
    }

    @Override
    public DatabaseUtil get() {
        return d_2.a(module.provideDatabaseUtil(appContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b_2<DatabaseUtil> create(final ApplicationModule module, final a_2<AppContext> appContextProvider) {
        return new ApplicationModule_ProvideDatabaseUtilFactory(module, appContextProvider);
    }
}
