package com.almero.humiditrak.injection.module;

import b.a.b_2;
import b.a.d_2;

import com.almero.humiditrak.app.AppContext;
import com.google.firebase.a_2;

/**
 * Returns provideFirebaseApp's result for the current AppContext. It asks the provider and module
 * on each get() and keeps no instance of its own.
 */
public final class ApplicationModule_ProvideFirebaseAppFactory implements b_2<a_2> {
    private final ApplicationModule module;
    /**
     * The provider type is written fully qualified because the simple name a_2 already refers to
     * the imported return type.
     */
    private final javax.a.a_2<AppContext> appContextProvider;

    public ApplicationModule_ProvideFirebaseAppFactory(final ApplicationModule module, final javax.a.a_2<AppContext> appContextProvider) {
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
    }

    @Override
    public a_2 get() {
        return d_2.a(module.provideFirebaseApp(appContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b_2<a_2> create(final ApplicationModule module, final javax.a.a_2<AppContext> appContextProvider) {
        return new ApplicationModule_ProvideFirebaseAppFactory(module, appContextProvider);
    }
}
