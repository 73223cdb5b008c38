/*
 * Exposes BaseFragmentModule.provideLearnMorePresenter to Dagger as a Factory of
 * ILearnMorePresenter, wired to an AppContext provider and a BrandingManager provider at
 * construction. Each get asks both providers once and returns the new presenter the module builds
 * around its fragment.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.learn_more.ILearnMorePresenter;

import javax.inject.Provider;

public final class BaseFragmentModule_ProvideLearnMorePresenterFactory implements Factory<ILearnMorePresenter> {
    private final BaseFragmentModule module;
    private final Provider<AppContext> appContextProvider;
    private final Provider<BrandingManager> brandingManagerProvider;

    public BaseFragmentModule_ProvideLearnMorePresenterFactory(
            final BaseFragmentModule module, final Provider<AppContext> appContextProvider,
            final Provider<BrandingManager> brandingManagerProvider) {
        // These checks are made only by assert, so a null module or provider passes silently when
        // assertions are off and fails on the first get.
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
        assert brandingManagerProvider != null;
        this.brandingManagerProvider = brandingManagerProvider;
    }

    @Override
    public ILearnMorePresenter get() {
        // ClassCastException comes from the module if its fragment is not an ILearnMoreFragment; a
        // null result is turned into NullPointerException.
        return Preconditions.checkNotNull(
                module.provideLearnMorePresenter(
                        appContextProvider.get(), brandingManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ILearnMorePresenter> create(
            final BaseFragmentModule module, final Provider<AppContext> appContextProvider,
            final Provider<BrandingManager> brandingManagerProvider) {
        return new BaseFragmentModule_ProvideLearnMorePresenterFactory(
                module, appContextProvider, brandingManagerProvider);
    }
}
