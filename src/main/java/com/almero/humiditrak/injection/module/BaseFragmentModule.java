/*
 * Holds one fragment and turns it into a presenter on demand: each provide method casts the
 * fragment to the view interface its presenter expects and constructs a fresh presenter around it.
 * The companion factory classes call these methods from their get, so every request builds a new
 * presenter, and FragmentModule reuses all of them through inheritance. A given fragment can serve
 * only the provide methods whose interface it implements.
 */
package com.almero.humiditrak.injection.module;

import android.support.v4.app.Fragment;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.history.HistoryPresenter;
import com.almero.humiditrak.ui.history.IHistoryFragment;
import com.almero.humiditrak.ui.history.IHistoryPresenter;
import com.almero.humiditrak.ui.instrument_details.IInstrumentDetailsFragment;
import com.almero.humiditrak.ui.instrument_details.IInstrumentDetailsPresenter;
import com.almero.humiditrak.ui.instrument_details.InstrumentDetailsPresenter;
import com.almero.humiditrak.ui.instrument_settings.IInstrumentSettingsFragment;
import com.almero.humiditrak.ui.instrument_settings.IInstrumentSettingsPresenter;
import com.almero.humiditrak.ui.instrument_settings.InstrumentSettingsPresenter;
import com.almero.humiditrak.ui.learn_more.ILearnMoreFragment;
import com.almero.humiditrak.ui.learn_more.ILearnMorePresenter;
import com.almero.humiditrak.ui.learn_more.LearnMorePresenter;
import com.almero.humiditrak.ui.my_account.IMyAccountFragment;
import com.almero.humiditrak.ui.my_account.IMyAccountPresenter;
import com.almero.humiditrak.ui.my_account.MyAccountPresenter;
import com.almero.humiditrak.ui.shop.ShopPresenter;
import com.almero.humiditrak.ui.shop.base.IShopFragment;
import com.almero.humiditrak.ui.shop.base.IShopPresenter;
import com.almero.humiditrak.ui.summary.ISummaryFragment;
import com.almero.humiditrak.ui.summary.ISummaryPresenter;
import com.almero.humiditrak.ui.summary.SummaryPresenter;

/**
 * This module provides presenters bound to the module's fragment, passing that fragment
 * together with the injected context and branding manager into the presenter constructor.
 */
public class BaseFragmentModule {

    /**
     * Protected and not final, so a subclass can replace the fragment; presenters built afterwards
     * take the new one, while earlier ones keep the old.
     */
    protected android.support.v4.app.Fragment mFragment;

    public BaseFragmentModule(Fragment fragment)
    {
        // There is no null check: a null fragment is stored and passed through the casts as null,
        // since casting null never fails in Java.
        mFragment = fragment;
    }

    /**
     * Provide HistoryPresenter
     *
     * @return IHistoryPresenter
     */
    public IHistoryPresenter provideHistoryPresenter(AppContext appContext, BrandingManager brandingManager) {
        // If the fragment does not implement IHistoryFragment, the cast throws ClassCastException,
        // so this provider may only be requested for a fragment that implements it.
        return new HistoryPresenter((IHistoryFragment)mFragment, appContext, brandingManager);
    }

    /**
     * Provide SummaryPresenter
     *
     * @return ISummaryPresenter
     */
    public ISummaryPresenter provideSummaryPresenter(AppContext appContext, BrandingManager brandingManager) {
        // Same rule: the fragment must implement ISummaryFragment, or the cast throws
        // ClassCastException.
        return new SummaryPresenter((ISummaryFragment)mFragment, appContext, brandingManager);
    }

    /**
     * Provide LearnMorePresenter
     *
     * @return ILearnMorePresenter
     */
    public ILearnMorePresenter provideLearnMorePresenter(AppContext appContext, BrandingManager brandingManager) {
        // Requires an ILearnMoreFragment; any other fragment type fails the cast with
        // ClassCastException.
        return new LearnMorePresenter((ILearnMoreFragment) mFragment, appContext, brandingManager);
    }

    /**
     * Provide ShopPresenter
     *
     * @return IShopPresenter
     */
    public IShopPresenter provideShopPresenter(AppContext appContext, BrandingManager brandingManager) {
        // Requires an IShopFragment; any other fragment type fails the cast with
        // ClassCastException.
        return new ShopPresenter((IShopFragment) mFragment, appContext, brandingManager);
    }

    /**
     * Provide MyAccountPresenter
     *
     * @return IMyAccountPresenter
     */
    public IMyAccountPresenter provideMyAccountPresenter(AppContext appContext, BrandingManager brandingManager) {
        // Requires an IMyAccountFragment; any other fragment type fails the cast with
        // ClassCastException.
        return new MyAccountPresenter((IMyAccountFragment) mFragment, appContext, brandingManager);
    }

    /**
     * Provide InstrumentDetailsPresenter
     *
     * @return IInstrumentDetailsPresenter
     */
    public IInstrumentDetailsPresenter provideInstrumentDetailsPresenter(AppContext appContext, BrandingManager brandingManager) {
        // Requires an IInstrumentDetailsFragment; any other fragment type fails the cast with
        // ClassCastException.
        return new InstrumentDetailsPresenter((IInstrumentDetailsFragment) mFragment, appContext, brandingManager);
    }

    /**
     * Provide InstrumentSettingsPresenter
     *
     * @return IInstrumentSettingsPresenter
     */
    public IInstrumentSettingsPresenter provideInstrumentSettingsPresenter(AppContext appContext, BrandingManager brandingManager) {
        // Requires an IInstrumentSettingsFragment; any other fragment type fails the cast with
        // ClassCastException.
        return new InstrumentSettingsPresenter((IInstrumentSettingsFragment) mFragment, appContext, brandingManager);
    }

}
