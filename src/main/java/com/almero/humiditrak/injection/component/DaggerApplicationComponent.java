/*
 * Builds and holds the application-wide object graph: a Builder takes one required
 * ApplicationModule, the private constructor runs initialize to chain one Provider per dependency,
 * and each public accessor calls get on its Provider. Every provider except the DatabaseUtil one
 * is wrapped in DoubleCheck, so its value is created on the first request and the same instance is
 * returned for the life of this component. Dependencies reach a factory as other Provider fields.
 * The context provider feeds most of them, the BrandingManager provider feeds both presenters, and
 * the UISyncController provider feeds the purchasing presenter.
 */
package com.almero.humiditrak.injection.component;

import android.content.SharedPreferences;

import ralrovo.Foreground;

import com.almero.humiditrak.Synchronization.UISyncController;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.injection.module.ApplicationModule;
import com.almero.humiditrak.injection.module.ApplicationModule_ProvideAndroidServicesFactory;
import com.almero.humiditrak.injection.module.ApplicationModule_ProvideBranchFactory;
import com.almero.humiditrak.injection.module.ApplicationModule_ProvideBrandingManagerFactory;
import com.almero.humiditrak.injection.module.ApplicationModule_ProvideCalibrationPresenterFactory;
import com.almero.humiditrak.injection.module.ApplicationModule_ProvideCommonFactory;
import com.almero.humiditrak.injection.module.ApplicationModule_ProvideContextFactory;
import com.almero.humiditrak.injection.module.ApplicationModule_ProvideDatabaseUtilFactory;
import com.almero.humiditrak.injection.module.ApplicationModule_ProvideFabricFactory;
import com.almero.humiditrak.injection.module.ApplicationModule_ProvideFirebaseAppFactory;
import com.almero.humiditrak.injection.module.ApplicationModule_ProvideForegroundFactory;
import com.almero.humiditrak.injection.module.ApplicationModule_ProvideHotlineFactory;
import com.almero.humiditrak.injection.module.ApplicationModule_ProvidePurchasingPresenterFactory;
import com.almero.humiditrak.injection.module.ApplicationModule_ProvideSpCacheFactory;
import com.almero.humiditrak.injection.module.ApplicationModule_ProvideUISyncControllerFactory;
import com.almero.humiditrak.injection.module.ApplicationModule_ProvidesSharedPreferencesFactory;
import com.almero.humiditrak.repository.AndroidServices;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.calibration.ICalibrationPresenter;
import com.almero.humiditrak.ui.purchasing.IPurchasingPresenter;
import com.almero.humiditrak.utils.Common;
import com.almero.humiditrak.utils.DatabaseUtil;
import com.almero.humiditrak.utils.SpCache;
import com.freshdesk.hotline.Hotline;

import io.fabric.sdk.android.Fabric;
import io.branch.referral.Branch;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import com.google.firebase.FirebaseApp;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Passed to every factory except the Common one; since it is DoubleCheck-wrapped, all of them
   * are handed one provider that yields a single AppContext per component.
   */
  private Provider<AppContext> provideContextProvider;
  private Provider<SharedPreferences> providesSharedPreferencesProvider;
  private Provider<Common> provideCommonProvider;
  private Provider<Hotline> provideHotlineProvider;
  private Provider<Branch> provideBranchProvider;
  private Provider<Fabric> provideFabricProvider;
  private Provider<AndroidServices> provideAndroidServicesProvider;
  private Provider<Foreground> provideForegroundProvider;
  private Provider<SpCache> provideSpCacheProvider;
  private Provider<DatabaseUtil> provideDatabaseUtilProvider;
  private Provider<BrandingManager> provideBrandingManagerProvider;
  private Provider<ICalibrationPresenter> provideCalibrationPresenterProvider;
  private Provider<FirebaseApp> provideFirebaseAppProvider;
  private Provider<UISyncController> provideUISyncControllerProvider;
  private Provider<IPurchasingPresenter> providePurchasingPresenterProvider;

  /**
   * Only reachable through Builder.build, which has already rejected a missing module; the assert
   * itself runs only when assertions are enabled.
   */
  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: each create call receives the current value of earlier provider
   * fields, so a provider must be assigned before any line that passes it on. Moving, say, the
   * context provider below its users would hand them null.
   */
  private void initialize(final Builder builder) {

    // DoubleCheck makes get run the wrapped factory at most once, under a lock, and cache the
    // result, so nothing is built here; the context is created on its first request.
    this.provideContextProvider = DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(builder.applicationModule));

    this.providesSharedPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvidesSharedPreferencesFactory.create(builder.applicationModule, provideContextProvider));

    this.provideCommonProvider = DoubleCheck.provider(ApplicationModule_ProvideCommonFactory.create(builder.applicationModule));

    this.provideHotlineProvider = DoubleCheck.provider(ApplicationModule_ProvideHotlineFactory.create(builder.applicationModule, provideContextProvider));

    this.provideBranchProvider = DoubleCheck.provider(ApplicationModule_ProvideBranchFactory.create(builder.applicationModule, provideContextProvider));

    this.provideFabricProvider = DoubleCheck.provider(ApplicationModule_ProvideFabricFactory.create(builder.applicationModule, provideContextProvider));

    // Needs both the context and Common providers, so it must stay below both assignments.
    this.provideAndroidServicesProvider = DoubleCheck.provider(ApplicationModule_ProvideAndroidServicesFactory.create(builder.applicationModule, provideContextProvider, provideCommonProvider));

    this.provideForegroundProvider = DoubleCheck.provider(ApplicationModule_ProvideForegroundFactory.create(builder.applicationModule, provideContextProvider));

    this.provideSpCacheProvider = DoubleCheck.provider(ApplicationModule_ProvideSpCacheFactory.create(builder.applicationModule, provideContextProvider));

    // Unscoped: a new DatabaseUtil is created on every request
    this.provideDatabaseUtilProvider = ApplicationModule_ProvideDatabaseUtilFactory.create(builder.applicationModule, provideContextProvider);

    this.provideBrandingManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideBrandingManagerFactory.create(builder.applicationModule, provideContextProvider));

    // Receives the DoubleCheck-wrapped BrandingManager provider, so the calibration presenter gets
    // the same BrandingManager instance that provideBrandingManager returns.
    this.provideCalibrationPresenterProvider = DoubleCheck.provider(ApplicationModule_ProvideCalibrationPresenterFactory.create(builder.applicationModule, provideContextProvider, provideBrandingManagerProvider));

    this.provideFirebaseAppProvider = DoubleCheck.provider(ApplicationModule_ProvideFirebaseAppFactory.create(builder.applicationModule, provideContextProvider));

    this.provideUISyncControllerProvider = DoubleCheck.provider(ApplicationModule_ProvideUISyncControllerFactory.create(builder.applicationModule, provideContextProvider));

    // Comes last because it reads three earlier fields; its BrandingManager and UISyncController
    // are the same cached instances the matching accessors return.
    this.providePurchasingPresenterProvider = DoubleCheck.provider(ApplicationModule_ProvidePurchasingPresenterFactory.create(builder.applicationModule, provideContextProvider, provideBrandingManagerProvider, provideUISyncControllerProvider));
  }

  /**
   * Accessors create nothing themselves: each defers to its provider, so the first call on a
   * cached one triggers its construction and later calls return that object.
   */
  @Override
  public AppContext context() {
    return provideContextProvider.get();
  }

  @Override
  public SharedPreferences providesSharedPreferences() {
    return providesSharedPreferencesProvider.get();
  }

  @Override
  public Common provideCommon() {
    return provideCommonProvider.get();
  }

  @Override
  public Hotline provideHotline() {
    return provideHotlineProvider.get();
  }

  @Override
  public Branch provideBranch() {
    return provideBranchProvider.get();
  }

  @Override
  public Fabric provideFabric() {
    return provideFabricProvider.get();
  }

  @Override
  public AndroidServices provideAndroidServices() {
    return provideAndroidServicesProvider.get();
  }

  @Override
  public Foreground provideForeground() {
    return provideForegroundProvider.get();
  }

  @Override
  public SpCache provideSpCache() {
    return provideSpCacheProvider.get();
  }

  @Override
  public DatabaseUtil provideDatabaseUtil() {
    // Two calls here yield two separate factory results, whereas two calls to provideSpCache
    // return one and the same object.
    return provideDatabaseUtilProvider.get();
  }

  @Override
  public BrandingManager provideBrandingManager() {
    return provideBrandingManagerProvider.get();
  }

  @Override
  public ICalibrationPresenter provideCalibrationPresenter() {
    return provideCalibrationPresenterProvider.get();
  }

  @Override
  public FirebaseApp provideFirebaseApp() {
    return provideFirebaseAppProvider.get();
  }

  @Override
  public IPurchasingPresenter providePurchasingPresenter() {
    return providePurchasingPresenterProvider.get();
  }

  @Override
  public UISyncController provideUISyncController() {
    return provideUISyncControllerProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    /**
     * The setter never lets null into the field, so this check only fires when applicationModule
     * was never called; the module then reaches initialize through the builder's field.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Rejects null at once with a NullPointerException and returns this so the call can be chained
     * before build.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
