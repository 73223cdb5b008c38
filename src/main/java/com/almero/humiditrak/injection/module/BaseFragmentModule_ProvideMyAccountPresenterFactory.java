/*
 * Connects BaseFragmentModule.provideMyAccountPresenter to Dagger as a Factory of
 * IMyAccountPresenter. Providers for AppContext and BrandingManager are fixed when the factory is
 * built, and every get resolves them and has the module construct a fresh presenter, so two calls
 * never share one.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.my_account.IMyAccountPresenter;

import javax.inject.Provider;

public final class BaseFragmentModule_ProvideMyAccountPresenterFactory implements Factory<IMyAccountPresenter> {
    private final BaseFragmentModule module;
    private final Provider<AppContext> appContextProvider;
    private final Provider<BrandingManager> brandingManagerProvider;

    public BaseFragmentModule_ProvideMyAccountPresenterFactory(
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
    public IMyAccountPresenter get() {
        // The module casts its fragment to IMyAccountFragment, so a fragment without that
        // interface fails here with ClassCastException; a null return fails with
        // NullPointerException instead.
        return Preconditions.checkNotNull(
                module.provideMyAccountPresenter(
                        appContextProvider.get(), brandingManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Same result as the constructor, typed as the Factory interface.
     */
    public static Factory<IMyAccountPresenter> create(
            final BaseFragmentModule module, final Provider<AppContext> appContextProvider,
            final Provider<BrandingManager> brandingManagerProvider) {
        return new BaseFragmentModule_ProvideMyAccountPresenterFactory(
                module, appContextProvider, brandingManagerProvider);
    }
}
