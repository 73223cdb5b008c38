package com.almero.humiditrak.injection.module;

import b.a.b_2;
import b.a.d_2;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.summary.ISummaryPresenter;

import javax.a.a_2;

/**
 * Supplies a summary presenter through BaseFragmentModule. A new one is built on each get(), and
 * the module's fragment must implement ISummaryFragment.
 */
public final class BaseFragmentModule_ProvideSummaryPresenterFactory implements b_2<ISummaryPresenter> {
    private final BaseFragmentModule module;
    private final a_2<AppContext> appContextProvider;
    private final a_2<BrandingManager> brandingManagerProvider;

    public BaseFragmentModule_ProvideSummaryPresenterFactory(
            final BaseFragmentModule module, final a_2<AppContext> appContextProvider,
            final a_2<BrandingManager> brandingManagerProvider) {
        // These checks run only when assertions are enabled. Otherwise a null argument fails
        // later, with a NullPointerException inside get().
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
        assert brandingManagerProvider != null;
        this.brandingManagerProvider = brandingManagerProvider;
    }

    @Override
    public ISummaryPresenter get() {
        // Arguments are evaluated left to right, so the AppContext is fetched before the
        // BrandingManager. Both are fetched again on every call.
        return d_2.a(
                module.provideSummaryPresenter(
                        appContextProvider.get(), brandingManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b_2<ISummaryPresenter> create(
            final BaseFragmentModule module, final a_2<AppContext> appContextProvider,
            final a_2<BrandingManager> brandingManagerProvider) {
        return new BaseFragmentModule_ProvideSummaryPresenterFactory(
                module, appContextProvider, brandingManagerProvider);
    }
}
