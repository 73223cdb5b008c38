/*
 * Pairs each activity type with an inject method and an accessor for that screen's presenter.
 * DaggerActivityComponent implements it by building the presenters from an ActivityModule plus
 * objects taken from an ApplicationComponent. In that implementation every inject method is a
 * no-op, so an activity gets its presenter only by calling the matching accessor. The list and
 * text-view presenters are cached per component instance, while the other accessors go back to
 * their factory on each call. A caller needs one component per activity to get a fresh cached
 * presenter.
 */
package com.almero.humiditrak.injection.component;

import com.almero.humiditrak.injection.PerActivity;
import com.almero.humiditrak.ui.activity.ITextViewActivity;
import com.almero.humiditrak.ui.activity.ITextViewPresenter;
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

/**
 * Injects the activities and exposes their presenters.
 */
@PerActivity
public interface ActivityComponent {

    /**
     * The implementation's injector sets no fields, so calling this has no effect on the activity.
     */
    void inject(ISplashActivity activity);

    /**
     * Not cached by the implementation: each call asks the module factory again.
     */
    ISplashPresenter provideSplashPresenter();

    void inject(ILoginActivity activity);

    ILoginPresenter provideLoginPresenter();

    void inject(IIntroViewActivity activity);

    IIntroViewPresenter provideIntroViewPresenter();

    void inject(IForgotPasswordActivity activity);

    /**
     * An implementing class must use this exact method name to override it.
     */
    IForgotPasswordPresenter provideForogtPasswordPresenter();

    void inject(ISignUpActivity activity);

    ISignUpPresenter provideSignUpPresenter();

    void inject(ILinkSensorActivity activity);

    /**
     * Returns an ILinkSensorPresenter, built from the module with the context and branding
     * manager.
     */
    ILinkSensorPresenter provideLinkSensorActivity();

    void inject(IMyInstrumentBriefListActivity activity);

    /**
     * Cached in the implementation: repeated calls on one component return the same presenter.
     */
    IMyInstrumentBriefListPresenter provideMyInstrumentBriefListPresenter();

    void inject(ITextViewActivity activity);

    /**
     * Cached like the list presenter: one instance per component.
     */
    ITextViewPresenter provideTextViewPresenter();

    void inject(IInstrumentTabsActivity activity);

    IInstrumentTabsPresenter provideInstrumentTabsPresenter();

    void inject(IInstrumentDetailsActivity activity);

    IInstrumentDetailsPresenter provideInstrumentDetailsPresenter();

    void inject(IInstrumentSettingsActivity activity);

    IInstrumentSettingsPresenter provideInstrumentSettingsPresenter();

    void inject(IInstrumentSettingsPageActivity activity);

    IInstrumentSettingsPagePresenter provideInstrumentSettingsPagePresenter();
}
