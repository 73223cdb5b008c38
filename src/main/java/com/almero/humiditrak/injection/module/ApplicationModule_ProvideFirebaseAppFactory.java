/*
 * Presents ApplicationModule.provideFirebaseApp as a Dagger Factory of FirebaseApp, fed by an
 * AppContext provider. The constructor stores both collaborators, create is a static shortcut that
 * returns the same object typed as the Factory interface, and get performs the provider lookup and
 * the module call on every request.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.google.firebase.FirebaseApp;

public final class ApplicationModule_ProvideFirebaseAppFactory implements Factory<FirebaseApp> {
    private final ApplicationModule module;
    /**
     * The provider type is written fully qualified because the simple name FirebaseApp already refers to
     * the imported return type.
     */
    private final javax.inject.Provider<AppContext> appContextProvider;

    public ApplicationModule_ProvideFirebaseAppFactory(final ApplicationModule module, final javax.inject.Provider<AppContext> appContextProvider) {
        assert module != null;
        this.module = module;
        assert appContextProvider != null;
        this.appContextProvider = appContextProvider;
    }

    @Override
    public FirebaseApp get() {
        // The context is fetched before provideFirebaseApp runs; a null FirebaseApp from the
        // module ends in NullPointerException carrying this message.
        return Preconditions.checkNotNull(module.provideFirebaseApp(appContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FirebaseApp> create(final ApplicationModule module, final javax.inject.Provider<AppContext> appContextProvider) {
        return new ApplicationModule_ProvideFirebaseAppFactory(module, appContextProvider);
    }
}
