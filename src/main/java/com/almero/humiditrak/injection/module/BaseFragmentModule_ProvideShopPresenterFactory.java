package com.almero.humiditrak.injection.module;

import b.a.b_2;
import b.a.d_2;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.shop.base.IShopPresenter;

import javax.a.a_2;

/**
 * Supplies a shop presenter through BaseFragmentModule. A new one is built per get(), and the
 * module's fragment must implement IShopFragment.
 */
public final class BaseFragmentModule_ProvideShopPresenterFactory implements b_2<IShopPresenter> {
    private final BaseFragmentModule module;
    private final a_2<AppContext> appContextProvider;
    private final a_2<BrandingManager> brandingManagerProvider;

    public BaseFragmentModule_ProvideShopPresenterFactory(
            final BaseFragmentModule module, final a_2<AppContext> appContextProvider,
            final a_2<BrandingManager> brandingManagerProvider) {
        // These asserts are active only when assertions are enabled. Otherwise a null module or
        // provider surfaces as a NullPointerException in get().
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
        assert brandingManagerProvider != null;
        this.brandingManagerProvider = brandingManagerProvider;
    }

    @Override
    public IShopPresenter get() {
        // The providers are queried left to right, AppContext and then BrandingManager, on every
        // call. A throw from the first skips the second.
        return d_2.a(
                module.provideShopPresenter(
                        appContextProvider.get(), brandingManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b_2<IShopPresenter> create(
            final BaseFragmentModule module, final a_2<AppContext> appContextProvider,
            final a_2<BrandingManager> brandingManagerProvider) {
        return new BaseFragmentModule_ProvideShopPresenterFactory(
                module, appContextProvider, brandingManagerProvider);
    }
}
