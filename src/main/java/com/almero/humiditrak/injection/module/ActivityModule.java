/*
 * Builds the presenter for each screen and binds it to the activity the module was created with.
 * Every presenter method takes its collaborators as parameters, casts the stored activity to the
 * view interface that presenter expects, and returns a new presenter. So one module can serve only
 * the screens its activity implements. The factories read the module through these methods; for
 * example, ActivityModule_ProvideIntroViewPresenterFactory calls provideIntroViewPresenter each
 * time its get() runs.
 */
package com.almero.humiditrak.injection.module;

import android.app.Activity;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.injection.PerActivity;
import com.almero.humiditrak.repository.AndroidServices;
import com.almero.humiditrak.ui.activity.ITextViewActivity;
import com.almero.humiditrak.ui.activity.ITextViewPresenter;
import com.almero.humiditrak.ui.activity.TextViewPresenter;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.forgot_password.ForgotPasswordPresenter;
import com.almero.humiditrak.ui.forgot_password.IForgotPasswordActivity;
import com.almero.humiditrak.ui.forgot_password.IForgotPasswordPresenter;
import com.almero.humiditrak.ui.instrument_details.IInstrumentDetailsActivity;
import com.almero.humiditrak.ui.instrument_details.IInstrumentDetailsPresenter;
import com.almero.humiditrak.ui.instrument_details.InstrumentDetailsPresenter;
import com.almero.humiditrak.ui.instrument_settings.IInstrumentSettingsActivity;
import com.almero.humiditrak.ui.instrument_settings.IInstrumentSettingsPresenter;
import com.almero.humiditrak.ui.instrument_settings.InstrumentSettingsPresenter;
import com.almero.humiditrak.ui.instrument_settings_page.IInstrumentSettingsPageActivity;
import com.almero.humiditrak.ui.instrument_settings_page.IInstrumentSettingsPagePresenter;
import com.almero.humiditrak.ui.instrument_settings_page.InstrumentSettingsPagePresenter;
import com.almero.humiditrak.ui.instrument_tabs.IInstrumentTabsActivity;
import com.almero.humiditrak.ui.instrument_tabs.IInstrumentTabsPresenter;
import com.almero.humiditrak.ui.instrument_tabs.InstrumentTabsPresenter;
import com.almero.humiditrak.ui.intro.IIntroViewActivity;
import com.almero.humiditrak.ui.intro.IIntroViewPresenter;
import com.almero.humiditrak.ui.intro.IntroViewPresenter;
import com.almero.humiditrak.ui.link_sensor.ILinkSensorActivity;
import com.almero.humiditrak.ui.link_sensor.ILinkSensorPresenter;
import com.almero.humiditrak.ui.link_sensor.LinkSensorPresenter;
import com.almero.humiditrak.ui.login.ILoginActivity;
import com.almero.humiditrak.ui.login.ILoginPresenter;
import com.almero.humiditrak.ui.login.LoginPresenter;
import com.almero.humiditrak.ui.my_instruments.IMyInstrumentBriefListActivity;
import com.almero.humiditrak.ui.my_instruments.IMyInstrumentBriefListPresenter;
import com.almero.humiditrak.ui.my_instruments.MyInstrumentBriefListPresenter;
import com.almero.humiditrak.ui.signup.ISignUpActivity;
import com.almero.humiditrak.ui.signup.ISignUpPresenter;
import com.almero.humiditrak.ui.signup.SignUpPresenter;
import com.almero.humiditrak.ui.splash.ISplashActivity;
import com.almero.humiditrak.ui.splash.ISplashPresenter;
import com.almero.humiditrak.ui.splash.SplashPresenter;
import com.freshdesk.hotline.Hotline;

public class ActivityModule {

    /**
     * The activity every presenter is bound to, set only by the constructor. If the caller passes
     * null, each cast below yields null and the presenter receives a null view.
     */
    private Activity mActivity;


    /**
     * Takes the activity that the provider methods below cast to their view interfaces. It must
     * implement the interface of every presenter that will be asked for.
     */
    public ActivityModule(Activity activity) {
        mActivity = activity;
    }

    /**
     * Returns the stored activity itself, the same object on each call, without any cast.
     */
    public Activity provideActivity() {
        return mActivity;
    }

    /**
     * Casts the activity to ISplashActivity. If the module was built with, say, a login activity
     * that does not implement it, the cast throws ClassCastException. Unlike the other methods
     * here, the activity is the second constructor argument, and AndroidServices is passed too.
     */
    public ISplashPresenter provideSplashPresenter(AppContext appContext, AndroidServices androidServices, BrandingManager brandingManager) {
        return new SplashPresenter(appContext, (ISplashActivity) mActivity, androidServices, brandingManager);
    }

    /**
     * Also needs Hotline, and passes the activity first, ahead of AppContext.
     */
    public ILoginPresenter provideLoginPresenter(AppContext appContext, BrandingManager brandingManager, Hotline hotline) {
        return new LoginPresenter((ILoginActivity) mActivity, appContext, brandingManager, hotline);
    }

    public IIntroViewPresenter provideIntroViewPresenter(AppContext appContext, BrandingManager brandingManager) {
        return new IntroViewPresenter((IIntroViewActivity) mActivity, appContext, brandingManager);
    }

    public IForgotPasswordPresenter provideForgotPasswordPresenter(AppContext appContext, BrandingManager brandingManager) {
        return new ForgotPasswordPresenter((IForgotPasswordActivity) mActivity, appContext, brandingManager);
    }

    public ISignUpPresenter provideSignupPresenter(AppContext appContext, BrandingManager brandingManager) {
        return new SignUpPresenter((ISignUpActivity) mActivity, appContext, brandingManager);
    }

    @PerActivity
    public IMyInstrumentBriefListPresenter provideMyInstrumentBriefListPresenter(AppContext appContext, BrandingManager brandingManager) {
        return new MyInstrumentBriefListPresenter((IMyInstrumentBriefListActivity) mActivity, appContext, brandingManager);
    }

    @PerActivity
    public ITextViewPresenter provideTextViewPresenter(AppContext appContext, BrandingManager brandingManager) {
        return new TextViewPresenter((ITextViewActivity) mActivity, appContext, brandingManager);
    }

    /**
     * Same shape as the other presenter methods: a cast to ILinkSensorActivity, then a new
     * presenter built with AppContext and BrandingManager.
     */
    public ILinkSensorPresenter provideLinkSensorPresenter(AppContext appContext, BrandingManager brandingManager) {
        return new LinkSensorPresenter((ILinkSensorActivity) mActivity, appContext, brandingManager);
    }

    public IInstrumentTabsPresenter provideInstrumentTabsPresenter(AppContext appContext, BrandingManager brandingManager) {
        return new InstrumentTabsPresenter((IInstrumentTabsActivity) mActivity, appContext, brandingManager);
    }

    public IInstrumentDetailsPresenter provideInstrumentDetailsPresenter(AppContext appContext, BrandingManager brandingManager) {
        return new InstrumentDetailsPresenter((IInstrumentDetailsActivity) mActivity, appContext, brandingManager);
    }

    public IInstrumentSettingsPresenter provideInstrumentSettingsPresenter(AppContext appContext, BrandingManager brandingManager) {
        return new InstrumentSettingsPresenter((IInstrumentSettingsActivity) mActivity, appContext, brandingManager);
    }

    /**
     * Casts to IInstrumentSettingsPageActivity, a different view interface from the one
     * provideInstrumentSettingsPresenter casts to. The two therefore need different activities, or
     * one activity that implements both.
     */
    public IInstrumentSettingsPagePresenter provideInstrumentSettingsPagePresenter(AppContext appContext, BrandingManager brandingManager) {
        return new InstrumentSettingsPagePresenter((IInstrumentSettingsPageActivity) mActivity, appContext, brandingManager);
    }


}
