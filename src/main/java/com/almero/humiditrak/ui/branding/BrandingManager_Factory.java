/*
 * A Dagger factory that builds a BrandingManager from a provided AppContext.
 */
package com.almero.humiditrak.ui.branding;

import dagger.internal.Factory;

import com.almero.humiditrak.app.AppContext;

import javax.inject.Provider;

public final class BrandingManager_Factory implements Factory<BrandingManager> {
    private final Provider<AppContext> appContextProvider;

    public BrandingManager_Factory(Provider<AppContext> appContextProvider) {
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
    }

    @Override
    public BrandingManager get() {
        // Each call creates a new manager, which reads and parses the configuration resource
        // again.
        return new BrandingManager(appContextProvider.get());
    }

    public static Factory<BrandingManager> create(Provider<AppContext> appContextProvider) {
        return new BrandingManager_Factory(appContextProvider);
    }
}
