/*
 * Declares an inject method for each of seven fragment types and an accessor for each fragment's
 * presenter, mirroring the activity component's pairing of screens and presenters. It carries the
 * same marker annotation as ActivityComponent.
 */
package com.almero.humiditrak.injection.component;

import com.almero.humiditrak.injection.PerActivity;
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

@PerActivity
public interface BaseFragmentComponent {

    void inject(IInstrumentDetailsFragment fragment);

    void inject(ISummaryFragment fragment);

    void inject(IHistoryFragment fragment);

    void inject(IInstrumentSettingsFragment fragment);

    void inject(IShopFragment fragment);

    void inject(IMyAccountFragment fragment);

    void inject(ILearnMoreFragment fragment);

    /**
     * ActivityComponent declares an accessor with this same name and return type, so one class
     * implementing both interfaces satisfies both with a single method.
     */
    IInstrumentDetailsPresenter provideInstrumentDetailsPresenter();

    ISummaryPresenter provideSummaryPresenter();

    IHistoryPresenter provideHistoryPresenter();

    /**
     * Also shared by name and return type with ActivityComponent.
     */
    IInstrumentSettingsPresenter provideInstrumentSettingsPresenter();

    IShopPresenter provideShopPresenter();

    IMyAccountPresenter provideMyAccountPresenter();

    ILearnMorePresenter provideLearnMorePresenter();
}
