/*
 * Turns ApplicationModule.provideDatabaseUtil into a Dagger Factory of DatabaseUtil whose only
 * input is an AppContext pulled from a provider. The module and that provider are both fixed at
 * construction, and each get resolves the context first, then hands it to the module.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.utils.DatabaseUtil;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDatabaseUtilFactory implements Factory<DatabaseUtil> {
    private final ApplicationModule module;
    private final Provider<AppContext> appContextProvider;

    public ApplicationModule_ProvideDatabaseUtilFactory(final ApplicationModule module, final Provider<AppContext> appContextProvider) {
        // These null checks are plain assert statements, so they fire only with assertions
        // enabled; otherwise a null argument surfaces as a NullPointerException on the first get.
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
    }

    @Override
    public DatabaseUtil get() {
        return Preconditions.checkNotNull(module.provideDatabaseUtil(appContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DatabaseUtil> create(final ApplicationModule module, final Provider<AppContext> appContextProvider) {
        return new ApplicationModule_ProvideDatabaseUtilFactory(module, appContextProvider);
    }
}
