package com.almero.humiditrak.ui.branding;

import b.a.b_2;

import com.almero.humiditrak.app.AppContext;

import javax.a.a_2;

/**
 * Each get builds a new BrandingManager, so every call reads and parses the configuration resource
 * again.
 */
public final class BrandingManager_Factory implements b_2<BrandingManager> {
    private final a_2<AppContext> appContextProvider;

    public BrandingManager_Factory(a_2<AppContext> appContextProvider) {
        // Checked only when assertions are enabled.
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
    }

    @Override
    public BrandingManager get() {
        return new BrandingManager(appContextProvider.get());
    }

    public static b_2<BrandingManager> create(a_2<AppContext> appContextProvider) {
        return new BrandingManager_Factory(appContextProvider);
    }
}
