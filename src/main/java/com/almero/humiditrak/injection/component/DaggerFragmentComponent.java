/*
 * Wires the same per-fragment graph as DaggerBaseFragmentComponent, but builds it as a
 * FragmentComponent. A Builder requires a FragmentModule and a parent ApplicationComponent.
 * initialize wraps the parent's context and BrandingManager accessors as Providers and feeds them,
 * with the module, into seven presenter factories. The presenter providers carry no DoubleCheck
 * caching, so each provide method asks its factory again. The inject methods perform no injection.
 */
package com.almero.humiditrak.injection.component;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.injection.module.BaseFragmentModule_ProvideHistoryPresenterFactory;
import com.almero.humiditrak.injection.module.BaseFragmentModule_ProvideInstrumentDetailsPresenterFactory;
import com.almero.humiditrak.injection.module.BaseFragmentModule_ProvideInstrumentSettingsPresenterFactory;
import com.almero.humiditrak.injection.module.BaseFragmentModule_ProvideLearnMorePresenterFactory;
import com.almero.humiditrak.injection.module.BaseFragmentModule_ProvideMyAccountPresenterFactory;
import com.almero.humiditrak.injection.module.BaseFragmentModule_ProvideShopPresenterFactory;
import com.almero.humiditrak.injection.module.BaseFragmentModule_ProvideSummaryPresenterFactory;
import com.almero.humiditrak.injection.module.FragmentModule;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.history.IHistoryFragment;
import com.almero.humiditrak.ui.history.IHistoryPresenter;
import com.almero.humiditrak.ui.instrument_details.IInstrumentDetailsFragment;
import com.almero.humiditrak.ui.instrument_details.IInstrumentDetailsPresenter;
import com.almero.humiditrak.ui.instrument_settings.IInstrumentSettingsFragment;
import com.almero.humiditrak.ui.instrument_settings.IInstrumentSettingsPresenter;
import com.almero.humiditrak.ui.learn_more.ILearnMoreFragment;
import com.almero.humiditrak.ui.learn_more.ILearnMorePresenter;
import com.almero.humiditrak.ui.my_account.IMyAccountFragment;
import com.almero.humiditrak.ui.my_account.IMyAccountPresenter;
import com.almero.humiditrak.ui.shop.base.IShopFragment;
import com.almero.humiditrak.ui.shop.base.IShopPresenter;
import com.almero.humiditrak.ui.summary.ISummaryFragment;
import com.almero.humiditrak.ui.summary.ISummaryPresenter;

import javax.inject.Provider;

public final class DaggerFragmentComponent implements FragmentComponent {
  private Provider<AppContext> contextProvider;
  private Provider<BrandingManager> provideBrandingManagerProvider;
  private Provider<IHistoryPresenter> provideHistoryPresenterProvider;
  private Provider<ISummaryPresenter> provideSummaryPresenterProvider;
  private Provider<ILearnMorePresenter> provideLearnMorePresenterProvider;
  private Provider<IShopPresenter> provideShopPresenterProvider;
  private Provider<IMyAccountPresenter> provideMyAccountPresenterProvider;
  private Provider<IInstrumentDetailsPresenter> provideInstrumentDetailsPresenterProvider;
  private Provider<IInstrumentSettingsPresenter> provideInstrumentSettingsPresenterProvider;

  /**
   * Reached only from build after both inputs are checked; the assert has effect only when
   * assertions are enabled.
   */
  private DaggerFragmentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The two adapter fields are set first because every presenter factory below is created from
   * them; swapping the order would pass null into those create calls.
   */
  private void initialize(final Builder builder) {

    // Holds its own final copy of the parent reference taken at initialize time. Every get calls
    // applicationComponent.context() afresh, which returns the parent's one cached AppContext.
    this.contextProvider = new Factory<AppContext>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public AppContext get() {
        // checkNotNull turns a null result from the parent into an immediate NullPointerException
        // with this message.
        return Preconditions.checkNotNull(applicationComponent.context(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // Delegates each request to the parent, so the seven presenters all receive the one
    // BrandingManager cached by the application component.
    this.provideBrandingManagerProvider = new Factory<BrandingManager>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public BrandingManager get() {
        return Preconditions.checkNotNull(applicationComponent.provideBrandingManager(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // Not wrapped in DoubleCheck: two calls to provideHistoryPresenter each go through this
    // factory, and this component keeps no instance between them.
    this.provideHistoryPresenterProvider = BaseFragmentModule_ProvideHistoryPresenterFactory.create(builder.fragmentModule, contextProvider, provideBrandingManagerProvider);

    this.provideSummaryPresenterProvider = BaseFragmentModule_ProvideSummaryPresenterFactory.create(builder.fragmentModule, contextProvider, provideBrandingManagerProvider);

    this.provideLearnMorePresenterProvider = BaseFragmentModule_ProvideLearnMorePresenterFactory.create(builder.fragmentModule, contextProvider, provideBrandingManagerProvider);

    this.provideShopPresenterProvider = BaseFragmentModule_ProvideShopPresenterFactory.create(builder.fragmentModule, contextProvider, provideBrandingManagerProvider);

    this.provideMyAccountPresenterProvider = BaseFragmentModule_ProvideMyAccountPresenterFactory.create(builder.fragmentModule, contextProvider, provideBrandingManagerProvider);

    this.provideInstrumentDetailsPresenterProvider = BaseFragmentModule_ProvideInstrumentDetailsPresenterFactory.create(builder.fragmentModule, contextProvider, provideBrandingManagerProvider);

    this.provideInstrumentSettingsPresenterProvider = BaseFragmentModule_ProvideInstrumentSettingsPresenterFactory.create(builder.fragmentModule, contextProvider, provideBrandingManagerProvider);
  }

  @Override
  public void inject(IHistoryFragment fragment) {
    // The no-op injector leaves the fragment untouched, so calling inject has no effect on it.
    MembersInjectors.noOp().injectMembers(fragment);
  }

  @Override
  public IHistoryPresenter provideHistoryPresenter() {
    return provideHistoryPresenterProvider.get();
  }

  @Override
  public void inject(ISummaryFragment fragment) {
    MembersInjectors.noOp().injectMembers(fragment);
  }

  @Override
  public ISummaryPresenter provideSummaryPresenter() {
    return provideSummaryPresenterProvider.get();
  }

  @Override
  public void inject(ILearnMoreFragment fragment) {
    MembersInjectors.noOp().injectMembers(fragment);
  }

  @Override
  public ILearnMorePresenter provideLearnMorePresenter() {
    return provideLearnMorePresenterProvider.get();
  }

  @Override
  public void inject(IShopFragment fragment) {
    MembersInjectors.noOp().injectMembers(fragment);
  }

  @Override
  public IShopPresenter provideShopPresenter() {
    return provideShopPresenterProvider.get();
  }

  @Override
  public void inject(IMyAccountFragment fragment) {
    MembersInjectors.noOp().injectMembers(fragment);
  }

  @Override
  public IMyAccountPresenter provideMyAccountPresenter() {
    return provideMyAccountPresenterProvider.get();
  }

  @Override
  public void inject(IInstrumentDetailsFragment fragment) {
    MembersInjectors.noOp().injectMembers(fragment);
  }

  @Override
  public IInstrumentDetailsPresenter provideInstrumentDetailsPresenter() {
    return provideInstrumentDetailsPresenterProvider.get();
  }

  @Override
  public void inject(IInstrumentSettingsFragment fragment) {
    MembersInjectors.noOp().injectMembers(fragment);
  }

  @Override
  public IInstrumentSettingsPresenter provideInstrumentSettingsPresenter() {
    return provideInstrumentSettingsPresenterProvider.get();
  }

  public static final class Builder {
    private FragmentModule fragmentModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Validates in field order, so with both inputs unset the exception names FragmentModule
     * first; null cannot come through the setters, so these checks catch only setters that were
     * skipped.
     */
    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    /**
     * Fails fast on null and returns this for chaining.
     */
    public Builder fragmentModule(FragmentModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    /**
     * Supplies the parent that the adapters in initialize query on every request.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
