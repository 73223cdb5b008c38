package com.almero.humiditrak.injection.module;

import b.a.b_2;
import b.a.d_2;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.instrument_details.IInstrumentDetailsPresenter;

import javax.a.a_2;

/**
 * Supplies an instrument details presenter through BaseFragmentModule. A new one is built per
 * get(), and the module's fragment must implement IInstrumentDetailsFragment.
 */
public final class BaseFragmentModule_ProvideInstrumentDetailsPresenterFactory implements b_2<IInstrumentDetailsPresenter> {
    private final BaseFragmentModule module;
    private final a_2<AppContext> appContextProvider;
    private final a_2<BrandingManager> brandingManagerProvider;

    public BaseFragmentModule_ProvideInstrumentDetailsPresenterFactory(
            final BaseFragmentModule module, final a_2<AppContext> appContextProvider,
            final a_2<BrandingManager> brandingManagerProvider) {
        // These asserts are active only when assertions are enabled. Otherwise a null module or
        // provider fails later, inside get().
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
        assert brandingManagerProvider != null;
        this.brandingManagerProvider = brandingManagerProvider;
    }

    @Override
    public IInstrumentDetailsPresenter get() {
        // The AppContext is fetched before the BrandingManager because of left-to-right argument
        // evaluation. A throw from the first provider skips the second.
        return d_2.a(
                module.provideInstrumentDetailsPresenter(
                        appContextProvider.get(),
                        brandingManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b_2<IInstrumentDetailsPresenter> create(
            final BaseFragmentModule module, final a_2<AppContext> appContextProvider,
            final a_2<BrandingManager> brandingManagerProvider) {
        return new BaseFragmentModule_ProvideInstrumentDetailsPresenterFactory(
                module, appContextProvider, brandingManagerProvider);
    }
}
