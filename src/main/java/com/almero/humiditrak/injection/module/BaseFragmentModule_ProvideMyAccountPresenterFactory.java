package com.almero.humiditrak.injection.module;

import b.a.b_2;
import b.a.d_2;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.my_account.IMyAccountPresenter;

import javax.a.a_2;

/**
 * Supplies an account presenter through BaseFragmentModule. A new one is built on every get(), and
 * the module's fragment must implement IMyAccountFragment.
 */
public final class BaseFragmentModule_ProvideMyAccountPresenterFactory implements b_2<IMyAccountPresenter> {
    private final BaseFragmentModule module;
    private final a_2<AppContext> appContextProvider;
    private final a_2<BrandingManager> brandingManagerProvider;

    public BaseFragmentModule_ProvideMyAccountPresenterFactory(
            final BaseFragmentModule module, final a_2<AppContext> appContextProvider,
            final a_2<BrandingManager> brandingManagerProvider) {
        // These checks take effect only when assertions are enabled. Otherwise a null argument
        // fails later, when get() uses it.
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
        assert brandingManagerProvider != null;
        this.brandingManagerProvider = brandingManagerProvider;
    }

    @Override
    public IMyAccountPresenter get() {
        // The AppContext is fetched before the BrandingManager because of left-to-right argument
        // evaluation. Both are fetched fresh on each call.
        return d_2.a(
                module.provideMyAccountPresenter(
                        appContextProvider.get(), brandingManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b_2<IMyAccountPresenter> create(
            final BaseFragmentModule module, final a_2<AppContext> appContextProvider,
            final a_2<BrandingManager> brandingManagerProvider) {
        return new BaseFragmentModule_ProvideMyAccountPresenterFactory(
                module, appContextProvider, brandingManagerProvider);
    }
}
