/*
 * Supplies IShopPresenter objects to Dagger by delegating to
 * BaseFragmentModule.provideShopPresenter. The module and the AppContext and BrandingManager
 * providers are stored once; each get queries the context provider first, then the branding
 * provider, and returns a newly built presenter.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.shop.base.IShopPresenter;

import javax.inject.Provider;

public final class BaseFragmentModule_ProvideShopPresenterFactory implements Factory<IShopPresenter> {
    private final BaseFragmentModule module;
    private final Provider<AppContext> appContextProvider;
    private final Provider<BrandingManager> brandingManagerProvider;

    public BaseFragmentModule_ProvideShopPresenterFactory(
            final BaseFragmentModule module, final Provider<AppContext> appContextProvider,
            final Provider<BrandingManager> brandingManagerProvider) {
        // Without enabled assertions these checks do nothing, so null arguments are stored and
        // fail only once get uses them.
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
        assert brandingManagerProvider != null;
        this.brandingManagerProvider = brandingManagerProvider;
    }

    @Override
    public IShopPresenter get() {
        // The module's fragment must implement IShopFragment, otherwise its cast throws
        // ClassCastException here; a null presenter raises NullPointerException.
        return Preconditions.checkNotNull(
                module.provideShopPresenter(
                        appContextProvider.get(), brandingManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IShopPresenter> create(
            final BaseFragmentModule module, final Provider<AppContext> appContextProvider,
            final Provider<BrandingManager> brandingManagerProvider) {
        return new BaseFragmentModule_ProvideShopPresenterFactory(
                module, appContextProvider, brandingManagerProvider);
    }
}
