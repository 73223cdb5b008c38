package com.almero.humiditrak.injection.module;

import b.a.b_2;
import b.a.d_2;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.learn_more.ILearnMorePresenter;

import javax.a.a_2;

/**
 * Supplies a learn more presenter through BaseFragmentModule. A new one is built per get(), and
 * the module's fragment must implement ILearnMoreFragment.
 */
public final class BaseFragmentModule_ProvideLearnMorePresenterFactory implements b_2<ILearnMorePresenter> {
    private final BaseFragmentModule module;
    private final a_2<AppContext> appContextProvider;
    private final a_2<BrandingManager> brandingManagerProvider;

    public BaseFragmentModule_ProvideLearnMorePresenterFactory(
            final BaseFragmentModule module, final a_2<AppContext> appContextProvider,
            final a_2<BrandingManager> brandingManagerProvider) {
        // These asserts only run with assertions enabled. Otherwise a null module or provider is
        // caught later, as a NullPointerException inside get().
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
        assert brandingManagerProvider != null;
        this.brandingManagerProvider = brandingManagerProvider;
    }

    @Override
    public ILearnMorePresenter get() {
        // Arguments are evaluated left to right, so the AppContext comes before the
        // BrandingManager. Both providers are asked again on each call.
        return d_2.a(
                module.provideLearnMorePresenter(
                        appContextProvider.get(), brandingManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b_2<ILearnMorePresenter> create(
            final BaseFragmentModule module, final a_2<AppContext> appContextProvider,
            final a_2<BrandingManager> brandingManagerProvider) {
        return new BaseFragmentModule_ProvideLearnMorePresenterFactory(
                module, appContextProvider, brandingManagerProvider);
    }
}
