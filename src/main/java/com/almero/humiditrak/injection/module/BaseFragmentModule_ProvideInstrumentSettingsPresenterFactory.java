package com.almero.humiditrak.injection.module;

import b.a.b_2;
import b.a.d_2;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.instrument_settings.IInstrumentSettingsPresenter;

import javax.a.a_2;

/**
 * Supplies an instrument settings presenter through BaseFragmentModule. A new one is built on
 * every get(), and the module's fragment must implement IInstrumentSettingsFragment.
 */
public final class BaseFragmentModule_ProvideInstrumentSettingsPresenterFactory implements b_2<IInstrumentSettingsPresenter> {
    private final BaseFragmentModule module;
    private final a_2<AppContext> appContextProvider;
    private final a_2<BrandingManager> brandingManagerProvider;

    public BaseFragmentModule_ProvideInstrumentSettingsPresenterFactory(
            final BaseFragmentModule module, final a_2<AppContext> appContextProvider,
            final a_2<BrandingManager> brandingManagerProvider) {
        // These checks are skipped when assertions are disabled. In that case a null argument
        // surfaces as a NullPointerException on the first get().
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
        assert brandingManagerProvider != null;
        this.brandingManagerProvider = brandingManagerProvider;
    }

    @Override
    public IInstrumentSettingsPresenter get() {
        // Both providers are queried on every call, AppContext first and then BrandingManager. If
        // the first one throws, the second is not reached.
        return d_2.a(
                module.provideInstrumentSettingsPresenter(
                        appContextProvider.get(),
                        brandingManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b_2<IInstrumentSettingsPresenter> create(
            final BaseFragmentModule module, final a_2<AppContext> appContextProvider,
            final a_2<BrandingManager> brandingManagerProvider) {
        return new BaseFragmentModule_ProvideInstrumentSettingsPresenterFactory(
                module, appContextProvider, brandingManagerProvider);
    }
}
