/*
 * Lets Dagger obtain IInstrumentDetailsPresenter objects by calling
 * BaseFragmentModule.provideInstrumentDetailsPresenter with an AppContext and a BrandingManager
 * taken from two providers held since construction. Nothing is cached: every get resolves both
 * providers again and receives a freshly constructed presenter bound to the module's current
 * fragment.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.instrument_details.IInstrumentDetailsPresenter;

import javax.inject.Provider;

public final class BaseFragmentModule_ProvideInstrumentDetailsPresenterFactory implements Factory<IInstrumentDetailsPresenter> {
    private final BaseFragmentModule module;
    private final Provider<AppContext> appContextProvider;
    private final Provider<BrandingManager> brandingManagerProvider;

    public BaseFragmentModule_ProvideInstrumentDetailsPresenterFactory(
            final BaseFragmentModule module, final Provider<AppContext> appContextProvider,
            final Provider<BrandingManager> brandingManagerProvider) {
        // These asserts are skipped unless the JVM runs with assertions enabled, so a null
        // provider normally goes unnoticed until get dereferences it.
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
        assert brandingManagerProvider != null;
        this.brandingManagerProvider = brandingManagerProvider;
    }

    @Override
    public IInstrumentDetailsPresenter get() {
        // The fragment must implement IInstrumentDetailsFragment, or the module's cast throws
        // ClassCastException before the null check is reached.
        return Preconditions.checkNotNull(
                module.provideInstrumentDetailsPresenter(
                        appContextProvider.get(),
                        brandingManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IInstrumentDetailsPresenter> create(
            final BaseFragmentModule module, final Provider<AppContext> appContextProvider,
            final Provider<BrandingManager> brandingManagerProvider) {
        return new BaseFragmentModule_ProvideInstrumentDetailsPresenterFactory(
                module, appContextProvider, brandingManagerProvider);
    }
}
