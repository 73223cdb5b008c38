package com.almero.humiditrak.injection.module;

import b.a.b_2;
import b.a.d_2;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.history.IHistoryPresenter;

import javax.a.a_2;

/**
 * Supplies a history presenter through BaseFragmentModule. A new one is built on every get(), so
 * the module's fragment must implement IHistoryFragment.
 */
public final class BaseFragmentModule_ProvideHistoryPresenterFactory implements b_2<IHistoryPresenter> {
    private final BaseFragmentModule module;
    private final a_2<AppContext> appContextProvider;
    private final a_2<BrandingManager> brandingManagerProvider;

    public BaseFragmentModule_ProvideHistoryPresenterFactory(
            final BaseFragmentModule module, final a_2<AppContext> appContextProvider,
            final a_2<BrandingManager> brandingManagerProvider) {
        // These checks only run with assertions enabled. Otherwise a null argument surfaces as a
        // NullPointerException in get().
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
        assert brandingManagerProvider != null;
        this.brandingManagerProvider = brandingManagerProvider;
    }

    @Override
    public IHistoryPresenter get() {
        // Arguments are evaluated left to right, so the AppContext is fetched before the
        // BrandingManager. If the first provider throws, the second is never asked.
        return d_2.a(
                module.provideHistoryPresenter(
                        appContextProvider.get(), brandingManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b_2<IHistoryPresenter> create(
            final BaseFragmentModule module, final a_2<AppContext> appContextProvider,
            final a_2<BrandingManager> brandingManagerProvider) {
        return new BaseFragmentModule_ProvideHistoryPresenterFactory(
                module, appContextProvider, brandingManagerProvider);
    }
}
