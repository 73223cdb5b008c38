/*
 * Builds IntroViewPresenter instances for Dagger from three providers, one for each constructor
 * argument. get pulls a value from each provider at call time, so every call creates a new
 * presenter from what the providers supply then.
 */
package com.almero.humiditrak.ui.intro;

import dagger.internal.Factory;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;

import javax.inject.Provider;

public final class IntroViewPresenter_Factory implements Factory<IntroViewPresenter> {
    private final Provider<IIntroViewActivity> introViewActivityProvider;
    private final Provider<AppContext> contextProvider;
    private final Provider<BrandingManager> brandingManagerProvider;

    public IntroViewPresenter_Factory(Provider<IIntroViewActivity> introViewActivityProvider, Provider<AppContext> contextProvider, Provider<BrandingManager> brandingManagerProvider) {
        // These asserts only run when Java assertions are enabled; otherwise a null provider is
        // stored and only fails later, in get.
        assert introViewActivityProvider != null;
        this.introViewActivityProvider = introViewActivityProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert brandingManagerProvider != null;
        this.brandingManagerProvider = brandingManagerProvider;
    }

    @Override
    public IntroViewPresenter get() {
        return new IntroViewPresenter(introViewActivityProvider.get(), contextProvider.get(), brandingManagerProvider.get());
    }

    /**
     * Static entry point that does nothing beyond calling the constructor.
     */
    public static Factory<IntroViewPresenter> create(Provider<IIntroViewActivity> introViewActivityProvider, Provider<AppContext> contextProvider, Provider<BrandingManager> brandingManagerProvider) {
        return new IntroViewPresenter_Factory(introViewActivityProvider, contextProvider, brandingManagerProvider);
    }
}
