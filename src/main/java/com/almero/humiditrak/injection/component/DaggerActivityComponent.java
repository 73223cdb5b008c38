/*
 * Implements ActivityComponent with Dagger's runtime types. A caller gets a Builder, supplies an
 * ActivityModule and an ApplicationComponent, and calls build, which checks both and runs the
 * constructor. The constructor calls initialize once; it first creates adapters that fetch the
 * context, Android services, branding manager and Hotline from the application component, then
 * hands those adapters to module factories that create each presenter. Only the list and text-view
 * presenter providers are wrapped in DoubleCheck and so cached. Every inject method uses a no-op
 * members injector, and every presenter accessor just calls get on its provider.
 */
package com.almero.humiditrak.injection.component;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.DoubleCheck;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.injection.module.ActivityModule;
import com.almero.humiditrak.injection.module.ActivityModule_ProvideForgotPasswordPresenterFactory;
import com.almero.humiditrak.injection.module.ActivityModule_ProvideInstrumentDetailsPresenterFactory;
import com.almero.humiditrak.injection.module.ActivityModule_ProvideInstrumentSettingsPagePresenterFactory;
import com.almero.humiditrak.injection.module.ActivityModule_ProvideInstrumentSettingsPresenterFactory;
import com.almero.humiditrak.injection.module.ActivityModule_ProvideInstrumentTabsPresenterFactory;
import com.almero.humiditrak.injection.module.ActivityModule_ProvideIntroViewPresenterFactory;
import com.almero.humiditrak.injection.module.ActivityModule_ProvideLinkSensorPresenterFactory;
import com.almero.humiditrak.injection.module.ActivityModule_ProvideLoginPresenterFactory;
import com.almero.humiditrak.injection.module.ActivityModule_ProvideMyInstrumentBriefListPresenterFactory;
import com.almero.humiditrak.injection.module.ActivityModule_ProvideSignupPresenterFactory;
import com.almero.humiditrak.injection.module.ActivityModule_ProvideSplashPresenterFactory;
import com.almero.humiditrak.injection.module.ActivityModule_ProvideTextViewPresenterFactory;
import com.almero.humiditrak.repository.AndroidServices;
import com.almero.humiditrak.ui.activity.ITextViewActivity;
import com.almero.humiditrak.ui.activity.ITextViewPresenter;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.forgot_password.IForgotPasswordActivity;
import com.almero.humiditrak.ui.forgot_password.IForgotPasswordPresenter;
import com.almero.humiditrak.ui.instrument_details.IInstrumentDetailsActivity;
import com.almero.humiditrak.ui.instrument_details.IInstrumentDetailsPresenter;
import com.almero.humiditrak.ui.instrument_settings.IInstrumentSettingsActivity;
import com.almero.humiditrak.ui.instrument_settings.IInstrumentSettingsPresenter;
import com.almero.humiditrak.ui.instrument_settings_page.IInstrumentSettingsPageActivity;
import com.almero.humiditrak.ui.instrument_settings_page.IInstrumentSettingsPagePresenter;
import com.almero.humiditrak.ui.instrument_tabs.IInstrumentTabsActivity;
import com.almero.humiditrak.ui.instrument_tabs.IInstrumentTabsPresenter;
import com.almero.humiditrak.ui.intro.IIntroViewActivity;
import com.almero.humiditrak.ui.intro.IIntroViewPresenter;
import com.almero.humiditrak.ui.link_sensor.ILinkSensorActivity;
import com.almero.humiditrak.ui.link_sensor.ILinkSensorPresenter;
import com.almero.humiditrak.ui.login.ILoginActivity;
import com.almero.humiditrak.ui.login.ILoginPresenter;
import com.almero.humiditrak.ui.my_instruments.IMyInstrumentBriefListActivity;
import com.almero.humiditrak.ui.my_instruments.IMyInstrumentBriefListPresenter;
import com.almero.humiditrak.ui.signup.ISignUpActivity;
import com.almero.humiditrak.ui.signup.ISignUpPresenter;
import com.almero.humiditrak.ui.splash.ISplashActivity;
import com.almero.humiditrak.ui.splash.ISplashPresenter;
import com.freshdesk.hotline.Hotline;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Adapters over the application component; each get call asks that component again, so nothing
   * is cached at this level.
   */
  private Provider<AppContext> contextProvider;
  private Provider<AndroidServices> provideAndroidServicesProvider;
  private Provider<BrandingManager> provideBrandingManagerProvider;
  /**
   * The presenter providers are assigned once in initialize and not reassigned anywhere else in
   * this class.
   */
  private Provider<ISplashPresenter> provideSplashPresenterProvider;
  /**
   * Used only by the login presenter factory.
   */
  private Provider<Hotline> provideHotlineProvider;
  private Provider<ILoginPresenter> provideLoginPresenterProvider;
  private Provider<IIntroViewPresenter> provideIntroViewPresenterProvider;
  private Provider<IForgotPasswordPresenter> provideForgotPasswordPresenterProvider;
  private Provider<ISignUpPresenter> provideSignupPresenterProvider;
  private Provider<ILinkSensorPresenter> provideLinkSensorPresenterProvider;
  private Provider<IMyInstrumentBriefListPresenter> 
      provideMyInstrumentBriefListPresenterProvider;
  private Provider<ITextViewPresenter> provideTextViewPresenterProvider;
  private Provider<IInstrumentTabsPresenter> provideInstrumentTabsPresenterProvider;
  private Provider<IInstrumentDetailsPresenter> provideInstrumentDetailsPresenterProvider;
  private Provider<IInstrumentSettingsPresenter> 
      provideInstrumentSettingsPresenterProvider;
  private Provider<IInstrumentSettingsPagePresenter> 
      provideInstrumentSettingsPagePresenterProvider;

  /**
   * Reached only from Builder.build, after both inputs were checked; the assert runs only when JVM
   * assertions are enabled.
   */
  private DaggerActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  /**
   * Usage: set activityModule and applicationComponent, then call build.
   */
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * The order matters: each adapter must be assigned before a factory receives it as an argument,
   * otherwise that factory would hold a null provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    // The adapter copies builder.applicationComponent into its own field when it is created. Each
    // get asks the component anew, and checkNotNull throws a NullPointerException with the message
    // below if the result is null.
    this.contextProvider = new Factory<AppContext>() {
      private final ApplicationComponent applicationComponent =
          builder.applicationComponent;

      @Override
      public AppContext get() {    
        AppContext provided =
            checkNotNull(
                applicationComponent.context(),
                "Cannot return null from a non-@Nullable component method");
        return provided;
      }
    };

    // Same adapter pattern; the Android services are used only by the splash presenter factory.
    this.provideAndroidServicesProvider = new Factory<AndroidServices>() {
      private final ApplicationComponent applicationComponent =
          builder.applicationComponent;

      @Override
      public AndroidServices get() {    
        AndroidServices provided =
            checkNotNull(
                applicationComponent.provideAndroidServices(),
                "Cannot return null from a non-@Nullable component method");
        return provided;
      }
    };

    // Every presenter factory below takes this branding manager adapter.
    this.provideBrandingManagerProvider = new Factory<BrandingManager>() {
      private final ApplicationComponent applicationComponent =
          builder.applicationComponent;

      @Override
      public BrandingManager get() {    
        BrandingManager provided =
            checkNotNull(
                applicationComponent.provideBrandingManager(),
                "Cannot return null from a non-@Nullable component method");
        return provided;
      }
    };

    // Splash is the only presenter that receives Android services in addition to the context and
    // branding.
    this.provideSplashPresenterProvider =
        ActivityModule_ProvideSplashPresenterFactory.create(
            builder.activityModule,
            contextProvider,
            provideAndroidServicesProvider,
            provideBrandingManagerProvider);

    // Created after splash and before login, because the login factory needs it.
    this.provideHotlineProvider = new Factory<Hotline>() {
      private final ApplicationComponent applicationComponent =
          builder.applicationComponent;

      @Override
      public Hotline get() {    
        Hotline provided =
            checkNotNull(
                applicationComponent.provideHotline(),
                "Cannot return null from a non-@Nullable component method");
        return provided;
      }
    };

    // Login takes the context, branding and Hotline; the factories below take only the context and
    // branding.
    this.provideLoginPresenterProvider =
        ActivityModule_ProvideLoginPresenterFactory.create(
            builder.activityModule,
            contextProvider,
            provideBrandingManagerProvider,
            provideHotlineProvider);

    this.provideIntroViewPresenterProvider =
        ActivityModule_ProvideIntroViewPresenterFactory.create(
            builder.activityModule, contextProvider, provideBrandingManagerProvider);

    this.provideForgotPasswordPresenterProvider =
        ActivityModule_ProvideForgotPasswordPresenterFactory.create(
            builder.activityModule, contextProvider, provideBrandingManagerProvider);

    this.provideSignupPresenterProvider =
        ActivityModule_ProvideSignupPresenterFactory.create(
            builder.activityModule, contextProvider, provideBrandingManagerProvider);

    this.provideLinkSensorPresenterProvider =
        ActivityModule_ProvideLinkSensorPresenterFactory.create(
            builder.activityModule, contextProvider, provideBrandingManagerProvider);

    // DoubleCheck keeps the first instance, so every call on this component returns the same
    // list presenter. A new component gives a new one.
    this.provideMyInstrumentBriefListPresenterProvider =
        DoubleCheck.provider(
            ActivityModule_ProvideMyInstrumentBriefListPresenterFactory.create(
                builder.activityModule,
                contextProvider,
                provideBrandingManagerProvider));

    // Cached like the list presenter above: one text-view presenter per component instance.
    this.provideTextViewPresenterProvider =
        DoubleCheck.provider(
            ActivityModule_ProvideTextViewPresenterFactory.create(
                builder.activityModule, contextProvider, provideBrandingManagerProvider));

    // Not cached: each accessor call goes back to the factory, so whether it returns a new
    // presenter depends on the module method.
    this.provideInstrumentTabsPresenterProvider =
        ActivityModule_ProvideInstrumentTabsPresenterFactory.create(
            builder.activityModule, contextProvider, provideBrandingManagerProvider);

    this.provideInstrumentDetailsPresenterProvider =
        ActivityModule_ProvideInstrumentDetailsPresenterFactory.create(
            builder.activityModule, contextProvider, provideBrandingManagerProvider);

    this.provideInstrumentSettingsPresenterProvider =
        ActivityModule_ProvideInstrumentSettingsPresenterFactory.create(
            builder.activityModule, contextProvider, provideBrandingManagerProvider);

    this.provideInstrumentSettingsPagePresenterProvider =
        ActivityModule_ProvideInstrumentSettingsPagePresenterFactory.create(
            builder.activityModule, contextProvider, provideBrandingManagerProvider);
  }

  /**
   * MembersInjectors.noOp sets no fields, so this call leaves the activity unchanged; the same
   * holds for every inject method below.
   */
  @Override
  public void inject(ISplashActivity activity) {  
    MembersInjector<ISplashActivity> membersInjector = MembersInjectors.noOp();
    membersInjector.injectMembers(activity);
  }

  /**
   * Delegates to the uncached provider, which asks the module on every call.
   */
  @Override
  public ISplashPresenter provideSplashPresenter() {  
    return provideSplashPresenterProvider.get();
  }

  @Override
  public void inject(ILoginActivity activity) {  
    MembersInjector<ILoginActivity> membersInjector = MembersInjectors.noOp();
    membersInjector.injectMembers(activity);
  }

  @Override
  public ILoginPresenter provideLoginPresenter() {  
    return provideLoginPresenterProvider.get();
  }

  @Override
  public void inject(IIntroViewActivity activity) {  
    MembersInjector<IIntroViewActivity> membersInjector = MembersInjectors.noOp();
    membersInjector.injectMembers(activity);
  }

  @Override
  public IIntroViewPresenter provideIntroViewPresenter() {  
    return provideIntroViewPresenterProvider.get();
  }

  @Override
  public void inject(IForgotPasswordActivity activity) {  
    MembersInjector<IForgotPasswordActivity> membersInjector = MembersInjectors.noOp();
    membersInjector.injectMembers(activity);
  }

  @Override
  public IForgotPasswordPresenter provideForogtPasswordPresenter() {  
    return provideForgotPasswordPresenterProvider.get();
  }

  @Override
  public void inject(ISignUpActivity activity) {  
    MembersInjector<ISignUpActivity> membersInjector = MembersInjectors.noOp();
    membersInjector.injectMembers(activity);
  }

  @Override
  public ISignUpPresenter provideSignUpPresenter() {  
    return provideSignupPresenterProvider.get();
  }

  @Override
  public void inject(ILinkSensorActivity activity) {  
    MembersInjector<ILinkSensorActivity> membersInjector = MembersInjectors.noOp();
    membersInjector.injectMembers(activity);
  }

  @Override
  public ILinkSensorPresenter provideLinkSensorActivity() {  
    return provideLinkSensorPresenterProvider.get();
  }

  @Override
  public void inject(IMyInstrumentBriefListActivity activity) {  
    MembersInjector<IMyInstrumentBriefListActivity> membersInjector = MembersInjectors.noOp();
    membersInjector.injectMembers(activity);
  }

  /**
   * Returns the same instance on every call on this component, through the DoubleCheck wrapper.
   */
  @Override
  public IMyInstrumentBriefListPresenter provideMyInstrumentBriefListPresenter() {  
    return provideMyInstrumentBriefListPresenterProvider.get();
  }

  @Override
  public void inject(ITextViewActivity activity) {  
    MembersInjector<ITextViewActivity> membersInjector = MembersInjectors.noOp();
    membersInjector.injectMembers(activity);
  }

  @Override
  public ITextViewPresenter provideTextViewPresenter() {  
    // Also cached, so it returns the same instance for the life of the component.
    return provideTextViewPresenterProvider.get();
  }

  @Override
  public void inject(IInstrumentTabsActivity activity) {  
    MembersInjector<IInstrumentTabsActivity> membersInjector = MembersInjectors.noOp();
    membersInjector.injectMembers(activity);
  }

  @Override
  public IInstrumentTabsPresenter provideInstrumentTabsPresenter() {  
    return provideInstrumentTabsPresenterProvider.get();
  }

  @Override
  public void inject(IInstrumentDetailsActivity activity) {  
    MembersInjector<IInstrumentDetailsActivity> membersInjector = MembersInjectors.noOp();
    membersInjector.injectMembers(activity);
  }

  @Override
  public IInstrumentDetailsPresenter provideInstrumentDetailsPresenter() {  
    return provideInstrumentDetailsPresenterProvider.get();
  }

  @Override
  public void inject(IInstrumentSettingsActivity activity) {  
    MembersInjector<IInstrumentSettingsActivity> membersInjector = MembersInjectors.noOp();
    membersInjector.injectMembers(activity);
  }

  @Override
  public IInstrumentSettingsPresenter provideInstrumentSettingsPresenter() {  
    return provideInstrumentSettingsPresenterProvider.get();
  }

  @Override
  public void inject(IInstrumentSettingsPageActivity activity) {  
    MembersInjector<IInstrumentSettingsPageActivity> membersInjector = MembersInjectors.noOp();
    membersInjector.injectMembers(activity);
  }

  @Override
  public IInstrumentSettingsPagePresenter provideInstrumentSettingsPagePresenter() {  
    return provideInstrumentSettingsPagePresenterProvider.get();
  }

  /**
   * Collects the two required inputs: the setters reject null immediately, and build rejects any
   * input that was never set.
   */
  public static final class Builder {
    private ActivityModule activityModule;
    private ApplicationComponent applicationComponent;

    private Builder() {  
    }

    /**
     * Throws IllegalStateException naming the missing type's canonical name. The module is checked
     * first, so when both inputs are missing only the module is reported.
     */
    public ActivityComponent build() {  
      if (activityModule == null) {
        throw new IllegalStateException(
            ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * checkNotNull throws a NullPointerException on null here, earlier than build's state check;
     * it returns this so calls can be chained.
     */
    public Builder activityModule(ActivityModule activityModule) {  
      this.activityModule = checkNotNull(activityModule);
      return this;
    }

    /**
     * Same null check and chaining as activityModule; this component backs all four application
     * adapters.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {  
      this.applicationComponent = checkNotNull(applicationComponent);
      return this;
    }
  }
}
