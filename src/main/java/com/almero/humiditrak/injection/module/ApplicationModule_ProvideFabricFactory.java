/*
 * Bridges ApplicationModule.provideFabric into Dagger as a Factory of Fabric, with the module and
 * an AppContext provider as its two fixed collaborators. get resolves the context, passes it to
 * the module and rejects a null answer.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;

import io.fabric.sdk.android.Fabric;

import javax.inject.Provider;

/**
 * Exposes the module's provideFabric result as Fabric. The AppContext is fetched from its provider on
 * every get(), and this class keeps no instance.
 */
public final class ApplicationModule_ProvideFabricFactory implements Factory<Fabric> {
    private final ApplicationModule module;
    private final Provider<AppContext> appContextProvider;

    public ApplicationModule_ProvideFabricFactory(final ApplicationModule module, final Provider<AppContext> appContextProvider) {
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
    }

    @Override
    public Fabric get() {
        // Whether each call yields a new Fabric or a shared one depends solely on provideFabric; a
        // null return throws NullPointerException with the message below.
        return Preconditions.checkNotNull(module.provideFabric(appContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Fabric> create(final ApplicationModule module, final Provider<AppContext> appContextProvider) {
        return new ApplicationModule_ProvideFabricFactory(module, appContextProvider);
    }
}
