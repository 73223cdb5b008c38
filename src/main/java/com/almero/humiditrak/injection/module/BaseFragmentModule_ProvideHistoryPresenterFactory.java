/*
 * Makes BaseFragmentModule.provideHistoryPresenter available to Dagger as a Factory of
 * IHistoryPresenter. The constructor stores the module with providers for AppContext and
 * BrandingManager; get pulls one value from each, in that order, and passes them to the module,
 * which builds a new presenter around its fragment on each call.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.history.IHistoryPresenter;

import javax.inject.Provider;

public final class BaseFragmentModule_ProvideHistoryPresenterFactory implements Factory<IHistoryPresenter> {
    private final BaseFragmentModule module;
    private final Provider<AppContext> appContextProvider;
    private final Provider<BrandingManager> brandingManagerProvider;

    public BaseFragmentModule_ProvideHistoryPresenterFactory(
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
    public IHistoryPresenter get() {
        // Two failures can surface here: ClassCastException from the module's cast if its fragment
        // lacks IHistoryFragment, or NullPointerException with the message below if the module
        // returned null.
        return Preconditions.checkNotNull(
                module.provideHistoryPresenter(
                        appContextProvider.get(), brandingManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static shortcut that returns the same factory as the constructor.
     */
    public static Factory<IHistoryPresenter> create(
            final BaseFragmentModule module, final Provider<AppContext> appContextProvider,
            final Provider<BrandingManager> brandingManagerProvider) {
        return new BaseFragmentModule_ProvideHistoryPresenterFactory(
                module, appContextProvider, brandingManagerProvider);
    }
}
