/*
 * Produces ILinkSensorPresenter objects through ActivityModule.provideLinkSensorPresenter, using
 * the module and two providers fixed at construction. Each get() asks the providers again and
 * calls the module again, and the module builds a new LinkSensorPresenter each time. So results
 * are never reused by this class.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.link_sensor.ILinkSensorPresenter;

import javax.inject.Provider;

public final class ActivityModule_ProvideLinkSensorPresenterFactory
    implements Factory<ILinkSensorPresenter> {
  private final ActivityModule module;
  private final Provider<AppContext> appContextProvider;
  private final Provider<BrandingManager> brandingManagerProvider;

  public ActivityModule_ProvideLinkSensorPresenterFactory(
      ActivityModule module,
      Provider<AppContext> appContextProvider,
      Provider<BrandingManager> brandingManagerProvider) {
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert brandingManagerProvider != null;
    this.brandingManagerProvider = brandingManagerProvider;
  }

  @Override
  public ILinkSensorPresenter get() {
    // Provider values are read in argument order, AppContext first, then BrandingManager. A null
    // presenter from the module raises NullPointerException with the message below instead of
    // being returned.
    return Preconditions.checkNotNull(
        module.provideLinkSensorPresenter(
            appContextProvider.get(), brandingManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ILinkSensorPresenter> create(
      ActivityModule module,
      Provider<AppContext> appContextProvider,
      Provider<BrandingManager> brandingManagerProvider) {
    return new ActivityModule_ProvideLinkSensorPresenterFactory(
        module, appContextProvider, brandingManagerProvider);
  }
}
