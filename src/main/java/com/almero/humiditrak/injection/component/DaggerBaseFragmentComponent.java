/*
 * Builds a per-fragment graph on top of an existing ApplicationComponent: the Builder needs both a
 * FragmentModule and that parent, initialize adapts two of the parent's accessors into Providers,
 * and every presenter factory is created from the fragment module plus those two providers. No
 * presenter provider is wrapped in DoubleCheck, so this component caches nothing itself and each
 * provide method goes back to its factory. The inject methods do nothing, so a presenter is
 * reachable only through its provide method.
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

public final class DaggerBaseFragmentComponent implements BaseFragmentComponent {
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
   * The assert runs only with assertions enabled; build has already checked both required inputs.
   */
  private DaggerBaseFragmentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Both adapters must be assigned before the presenter factories, since each create call reads
   * those fields and would otherwise receive null.
   */
  private void initialize(final Builder builder) {

    // Copies the parent reference into a final field when initialize runs, so later changes to the
    // builder do not affect this provider. Each get calls the parent again; because the parent's
    // context provider is DoubleCheck-wrapped, the result is the same AppContext every time.
    this.contextProvider = new Factory<AppContext>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public AppContext get() {
        // A null from the parent makes checkNotNull throw a NullPointerException with this message
        // instead of letting null reach a presenter.
        return Preconditions.checkNotNull(applicationComponent.context(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // Same adapter shape as the context one, so every presenter created here is handed the
    // parent's single cached BrandingManager.
    this.provideBrandingManagerProvider = new Factory<BrandingManager>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public BrandingManager get() {
        return Preconditions.checkNotNull(applicationComponent.provideBrandingManager(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // All seven presenter factories take the same three inputs; none is DoubleCheck-wrapped, so
    // whether a presenter is reused depends on its factory, not on this component.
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
    // MembersInjectors.noOp ignores the fragment, so calling inject sets no fields on it.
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
     * Checks run in field order, so when both inputs are missing the error names FragmentModule;
     * since the setters already reject null, these only catch a setter that was never called.
     */
    public BaseFragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerBaseFragmentComponent(this);
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    /**
     * Takes the parent whose context and BrandingManager the adapters in initialize request anew
     * on every get.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
