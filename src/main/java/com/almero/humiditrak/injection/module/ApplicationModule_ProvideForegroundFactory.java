/*
 * Exposes ApplicationModule.provideForeground as a Dagger Factory of Foreground, taking the
 * AppContext it needs from a provider at each get.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ralrovo.Foreground;

import com.almero.humiditrak.app.AppContext;

import javax.inject.Provider;

public final class ApplicationModule_ProvideForegroundFactory implements Factory<Foreground> {
    private final ApplicationModule module;
    private final Provider<AppContext> appContextProvider;

    public ApplicationModule_ProvideForegroundFactory(final ApplicationModule module, final Provider<AppContext> appContextProvider) {
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
    }

    @Override
    public Foreground get() {
        // No result is cached, so repeated get calls see whatever provideForeground returns each
        // time; null is turned into NullPointerException with the message below.
        return Preconditions.checkNotNull(module.provideForeground(appContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Equivalent to the constructor, but typed as the Factory interface.
     */
    public static Factory<Foreground> create(final ApplicationModule module, final Provider<AppContext> appContextProvider) {
        return new ApplicationModule_ProvideForegroundFactory(module, appContextProvider);
    }
}
