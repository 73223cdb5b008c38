/*
 * Adapts BaseFragmentModule.provideInstrumentSettingsPresenter into a Dagger Factory of
 * IInstrumentSettingsPresenter. It holds the module plus providers for AppContext and
 * BrandingManager, and each get resolves the context, then the branding manager, before asking the
 * module for a presenter, which the module creates anew each time.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.instrument_settings.IInstrumentSettingsPresenter;

import javax.inject.Provider;

public final class BaseFragmentModule_ProvideInstrumentSettingsPresenterFactory implements Factory<IInstrumentSettingsPresenter> {
    private final BaseFragmentModule module;
    private final Provider<AppContext> appContextProvider;
    private final Provider<BrandingManager> brandingManagerProvider;

    public BaseFragmentModule_ProvideInstrumentSettingsPresenterFactory(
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
    public IInstrumentSettingsPresenter get() {
        // A fragment lacking IInstrumentSettingsFragment makes the module's cast throw
        // ClassCastException; a null presenter would instead produce NullPointerException with the
        // text below.
        return Preconditions.checkNotNull(
                module.provideInstrumentSettingsPresenter(
                        appContextProvider.get(),
                        brandingManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns exactly what the constructor would, typed as Factory so that callers can hold it as
     * a Provider.
     */
    public static Factory<IInstrumentSettingsPresenter> create(
            final BaseFragmentModule module, final Provider<AppContext> appContextProvider,
            final Provider<BrandingManager> brandingManagerProvider) {
        return new BaseFragmentModule_ProvideInstrumentSettingsPresenterFactory(
                module, appContextProvider, brandingManagerProvider);
    }
}
