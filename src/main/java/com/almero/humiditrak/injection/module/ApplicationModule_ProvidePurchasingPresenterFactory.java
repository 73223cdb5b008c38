/*
 * Builds purchasing presenters through ApplicationModule.providePurchasingPresenter, making it
 * available to Dagger as a Factory of IPurchasingPresenter. Three providers feed it, for
 * AppContext, BrandingManager and UISyncController, and each is held from construction onward. On
 * every get each provider is queried once, and the three results go to the module together.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.Synchronization.UISyncController;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.purchasing.IPurchasingPresenter;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePurchasingPresenterFactory implements Factory<IPurchasingPresenter> {
    private final ApplicationModule module;
    private final Provider<AppContext> appContextProvider;
    private final Provider<BrandingManager> brandingManagerProvider;
    private final Provider<UISyncController> uiSyncControllerProvider;

    public ApplicationModule_ProvidePurchasingPresenterFactory(
            final ApplicationModule module, final Provider<AppContext> appContextProvider,
            final Provider<BrandingManager> brandingManagerProvider,
            final Provider<UISyncController> uiSyncControllerProvider) {
        // Each assert runs only with assertions enabled, so in a normal run a null provider is
        // stored and fails later on get.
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
        // Java evaluates the arguments left to right, so the context is resolved before the
        // branding manager and that before the sync controller; if one provider throws, the later
        // ones are not asked and the module is not called.
        return Preconditions.checkNotNull(
                module.providePurchasingPresenter(
                        appContextProvider.get(), brandingManagerProvider.get(),
                        uiSyncControllerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IPurchasingPresenter> create(
            final ApplicationModule module, final Provider<AppContext> appContextProvider,
            final Provider<BrandingManager> brandingManagerProvider,
            final Provider<UISyncController> uiSyncControllerProvider) {
        return new ApplicationModule_ProvidePurchasingPresenterFactory(
                module, appContextProvider, brandingManagerProvider, uiSyncControllerProvider);
    }
}
