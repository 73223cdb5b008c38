/*
 * Wraps BaseFragmentModule.provideSummaryPresenter as a Dagger Factory of ISummaryPresenter. It
 * keeps the module alongside AppContext and BrandingManager providers, and each get draws one
 * value from each provider and lets the module construct a new presenter around its current
 * fragment.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.summary.ISummaryPresenter;

import javax.inject.Provider;

public final class BaseFragmentModule_ProvideSummaryPresenterFactory implements Factory<ISummaryPresenter> {
    private final BaseFragmentModule module;
    private final Provider<AppContext> appContextProvider;
    private final Provider<BrandingManager> brandingManagerProvider;

    public BaseFragmentModule_ProvideSummaryPresenterFactory(
            final BaseFragmentModule module, final Provider<AppContext> appContextProvider,
            final Provider<BrandingManager> brandingManagerProvider) {
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
        assert brandingManagerProvider != null;
        this.brandingManagerProvider = brandingManagerProvider;
    }

    @Override
    public ISummaryPresenter get() {
        // The fragment must implement ISummaryFragment, or the module's cast throws
        // ClassCastException; a null presenter triggers NullPointerException with the message
        // below.
        return Preconditions.checkNotNull(
                module.provideSummaryPresenter(
                        appContextProvider.get(), brandingManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static alternative to the constructor that returns the factory typed as the Factory
     * interface.
     */
    public static Factory<ISummaryPresenter> create(
            final BaseFragmentModule module, final Provider<AppContext> appContextProvider,
            final Provider<BrandingManager> brandingManagerProvider) {
        return new BaseFragmentModule_ProvideSummaryPresenterFactory(
                module, appContextProvider, brandingManagerProvider);
    }
}
