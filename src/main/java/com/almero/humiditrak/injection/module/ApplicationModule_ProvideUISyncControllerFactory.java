/*
 * Supplies UISyncController instances to Dagger by delegating to
 * ApplicationModule.provideUISyncController with an AppContext taken from a provider. The module
 * and the provider are set once in the constructor; get then pulls the context and asks the module
 * each time.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.Synchronization.UISyncController;
import com.almero.humiditrak.app.AppContext;

import javax.inject.Provider;

public final class ApplicationModule_ProvideUISyncControllerFactory implements Factory<UISyncController> {
    private final ApplicationModule module;
    private final Provider<AppContext> appContextProvider;

    public ApplicationModule_ProvideUISyncControllerFactory(
            final ApplicationModule module, final Provider<AppContext> appContextProvider) {
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
    }

    @Override
    public UISyncController get() {
        // A null controller from the module is rejected here as NullPointerException, so callers
        // of get never receive null.
        return Preconditions.checkNotNull(
                module.provideUISyncController(appContextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UISyncController> create(
            final ApplicationModule module, final Provider<AppContext> appContextProvider) {
        return new ApplicationModule_ProvideUISyncControllerFactory(module, appContextProvider);
    }
}
