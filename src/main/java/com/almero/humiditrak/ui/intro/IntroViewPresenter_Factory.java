package com.almero.humiditrak.ui.intro;

import b.a.b_2;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;

import javax.a.a_2;

public final class IntroViewPresenter_Factory implements b_2<IntroViewPresenter> {
    private final a_2<IIntroViewActivity> introViewActivityProvider;
    private final a_2<AppContext> contextProvider;
    private final a_2<BrandingManager> brandingManagerProvider;

    public IntroViewPresenter_Factory(a_2<IIntroViewActivity> introViewActivityProvider, a_2<AppContext> contextProvider, a_2<BrandingManager> brandingManagerProvider) {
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

    public static b_2<IntroViewPresenter> create(a_2<IIntroViewActivity> introViewActivityProvider, a_2<AppContext> contextProvider, a_2<BrandingManager> brandingManagerProvider) {
        return new IntroViewPresenter_Factory(introViewActivityProvider, contextProvider, brandingManagerProvider);
    }
}
