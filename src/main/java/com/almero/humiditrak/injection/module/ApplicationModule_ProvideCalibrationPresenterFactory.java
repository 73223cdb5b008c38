/*
 * Produces ICalibrationPresenter instances through ApplicationModule.provideCalibrationPresenter,
 * which needs only an AppContext and a BrandingManager and no activity. Each get() reads both
 * providers in that order, calls the module, and rejects a null result with NullPointerException.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.calibration.ICalibrationPresenter;

import javax.inject.Provider;

public final class ApplicationModule_ProvideCalibrationPresenterFactory
    implements Factory<ICalibrationPresenter> {
  private final ApplicationModule module;
  private final Provider<AppContext> appContextProvider;
  private final Provider<BrandingManager> brandingManagerProvider;

  public ApplicationModule_ProvideCalibrationPresenterFactory(
      ApplicationModule module,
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
  public ICalibrationPresenter get() {
    // Not cached: each call builds a new CalibrationPresenter, so a caller that wants one
    // presenter must keep the first result.
    return Preconditions.checkNotNull(
        module.provideCalibrationPresenter(
            appContextProvider.get(), brandingManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static form of the constructor, typed as Factory.
   */
  public static Factory<ICalibrationPresenter> create(
      ApplicationModule module,
      Provider<AppContext> appContextProvider,
      Provider<BrandingManager> brandingManagerProvider) {
    return new ApplicationModule_ProvideCalibrationPresenterFactory(
        module, appContextProvider, brandingManagerProvider);
  }
}
