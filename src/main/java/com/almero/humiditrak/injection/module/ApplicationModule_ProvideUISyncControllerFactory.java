package com.almero.humiditrak.injection.module;

import b.a.b_2;
import b.a.d_2;

import com.almero.humiditrak.Synchronization.UISyncController;
import com.almero.humiditrak.app.AppContext;

import javax.a.a_2;

/**
 * Supplies the UISyncController built by the module. A new AppContext is pulled from the provider
 * on every get(), and provideUISyncController is called each time.
 */
public final class ApplicationModule_ProvideUISyncControllerFactory implements b_2<UISyncController> {
    private final ApplicationModule module;
    private final a_2<AppContext> appContextProvider;

    public ApplicationModule_ProvideUISyncControllerFactory(
            final ApplicationModule module, final a_2<AppContext> appContextProvider) {
        // These asserts take effect only when assertions are enabled. Otherwise a null module or
        // provider surfaces as a NullPointerException on the first get().
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
    }

    @Override
    public UISyncController get() {
        return d_2.a(
                module.provideUISyncController(appContextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b_2<UISyncController> create(
            final ApplicationModule module, final a_2<AppContext> appContextProvider) {
        return new ApplicationModule_ProvideUISyncControllerFactory(module, appContextProvider);
    }
}
