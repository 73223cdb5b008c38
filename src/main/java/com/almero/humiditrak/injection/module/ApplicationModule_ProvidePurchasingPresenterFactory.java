package com.almero.humiditrak.injection.module;

import b.a.b_2;
import b.a.d_2;

import com.almero.humiditrak.Synchronization.UISyncController;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.purchasing.IPurchasingPresenter;

import javax.a.a_2;

/**
 * Builds the purchasing presenter from three providers. It queries all three on every get() and
 * hands their values to providePurchasingPresenter, so nothing is reused between calls.
 */
public final class ApplicationModule_ProvidePurchasingPresenterFactory implements b_2<IPurchasingPresenter> {
    private final ApplicationModule module;
    private final a_2<AppContext> appContextProvider;
    private final a_2<BrandingManager> brandingManagerProvider;
    private final a_2<UISyncController> uiSyncControllerProvider;

    public ApplicationModule_ProvidePurchasingPresenterFactory(
            final ApplicationModule module, final a_2<AppContext> appContextProvider,
            final a_2<BrandingManager> brandingManagerProvider,
            final a_2<UISyncController> uiSyncControllerProvider) {
        // These asserts are active only when assertions are enabled. Otherwise any null argument
        // surfaces as a NullPointerException in get().
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
        assert brandingManagerProvider != null;
        this.brandingManagerProvider = brandingManagerProvider;
        assert uiSyncControllerProvider != null;
        this.uiSyncControllerProvider = uiSyncControllerProvider;
    }

    @Override
    public IPurchasingPresenter get() {
        // Java evaluates arguments left to right, so the AppContext, BrandingManager and
        // UISyncController are fetched in that order. If one provider throws, the later ones are
        // never asked.
        return d_2.a(
                module.providePurchasingPresenter(
                        appContextProvider.get(), brandingManagerProvider.get(),
                        uiSyncControllerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b_2<IPurchasingPresenter> create(
            final ApplicationModule module, final a_2<AppContext> appContextProvider,
            final a_2<BrandingManager> brandingManagerProvider,
            final a_2<UISyncController> uiSyncControllerProvider) {
        return new ApplicationModule_ProvidePurchasingPresenterFactory(
                module, appContextProvider, brandingManagerProvider, uiSyncControllerProvider);
    }
}
