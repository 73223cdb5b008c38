/*
 * Finds the instrument settings branding configuration through the branding manager, hands it to
 * whichever view the presenter was built with, and sends toolbar title changes as local
 * broadcasts. Each constructor sets only one of the activity or fragment fields, and onStart
 * applies branding to whichever is non-null. Looked-up configurations are cached in fields, so
 * later calls reuse the first result. isMtaEnabled reads the cached settings configuration when it
 * exists and otherwise asks the manager's root configuration.
 */
package com.almero.humiditrak.ui.instrument_settings;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.instrument_tabs.InstrumentTabsBrandingConfiguration;

public class InstrumentSettingsPresenter implements IInstrumentSettingsPresenter {

    IInstrumentSettingsActivity mActivity;
    IInstrumentSettingsFragment mFragment;
    AppContext mAppContext;
    BrandingManager mBrandingManager;
    InstrumentSettingsBrandingConfiguration instrumentSettingsBrandingConfiguration;
    InstrumentTabsBrandingConfiguration instrumentTabsBrandingConfiguration;

    /**
     * Fragment-backed presenter, so the settings configuration is later looked up through the
     * fragment-specific nested lookup.
     */
    public InstrumentSettingsPresenter(IInstrumentSettingsFragment fragment, AppContext appContext, BrandingManager brandingManager) {
        this.mFragment = fragment;
        this.mAppContext = appContext;
        this.mBrandingManager = brandingManager;

    }

    /**
     * Activity-backed presenter, so the settings configuration is later looked up through the
     * plain nested lookup.
     */
    public InstrumentSettingsPresenter(IInstrumentSettingsActivity activity, AppContext appContext, BrandingManager brandingManager) {
        this.mActivity = activity;
        this.mAppContext = appContext;
        this.mBrandingManager = brandingManager;
     }


    /**
     * Retrieves branding configuration and applies it to the fragment or activity
     */
    @Override
    public void onStart() {
        if (instrumentTabsBrandingConfiguration == null) {
            instrumentTabsBrandingConfiguration = (InstrumentTabsBrandingConfiguration) mBrandingManager.getBrandingConfiguration().getNestedBrandingConfiguration(BrandingStrings.USER_INTERFACE_TAB_VIEW);
        }
        // Each branch calls the getter, which fills the cache on first use, so both views would
        // get the same instance.
        if (mFragment != null) {
            mFragment.applyBranding(getInstrumentSettingsBrandingConfiguration());
        }
        if (mActivity != null) {
            mActivity.applyBranding(getInstrumentSettingsBrandingConfiguration());
        }
    }


    /**
     * Retrieves Configuration for the nested instrument settings view
     *
     * @return configuration instance for instrument settings branding
     */
    @Override
    public InstrumentSettingsBrandingConfiguration getInstrumentSettingsBrandingConfiguration() {

        if (instrumentTabsBrandingConfiguration == null) {
            instrumentTabsBrandingConfiguration = (InstrumentTabsBrandingConfiguration) mBrandingManager.getBrandingConfiguration().getNestedBrandingConfiguration(BrandingStrings.USER_INTERFACE_TAB_VIEW);
        }
        // Fragments and activities use different lookup methods on the root configuration but pass
        // the same key.
        if (mFragment != null) {
            // The null check caches the first result, so a later change to the manager's
            // configuration is not picked up by this presenter.
            if (instrumentSettingsBrandingConfiguration == null) {
                instrumentSettingsBrandingConfiguration = (InstrumentSettingsBrandingConfiguration) mBrandingManager.getBrandingConfiguration().getNestedBrandingFragmentConfiguration(BrandingStrings.USER_INTERFACE_INSTRUMENT_SETTINGS_VIEW);
            }
        }

        if (mActivity != null) {
            if (instrumentSettingsBrandingConfiguration == null) {
                instrumentSettingsBrandingConfiguration = (InstrumentSettingsBrandingConfiguration) mBrandingManager.getBrandingConfiguration().getNestedBrandingConfiguration(BrandingStrings.USER_INTERFACE_INSTRUMENT_SETTINGS_VIEW);
            }
        }

        return instrumentSettingsBrandingConfiguration;
    }

    @Override
    public void setToolbarTitle(String title) {
        // Null or empty titles are dropped here, so no broadcast is sent for them.
        if (title != null && !title.isEmpty()) {
            sendBroadcast("com.ralrovo.title.changed", title);
        }
    }

    /**
     * Getter that gets the current MTA state from the branding module
     *
     * @return true/false depending on configuration
     */
    @Override
    public boolean isMtaEnabled() {
        // Before the settings configuration has been fetched, for example before onStart, this
        // falls through to the root configuration.
        if (instrumentSettingsBrandingConfiguration != null) {
            return instrumentSettingsBrandingConfiguration.isMtaEnabled();
        }
        if (mBrandingManager != null) {
            return mBrandingManager.getBrandingConfiguration().isMtaEnabled();
        }
        // With no manager and no cached configuration the feature reads as disabled.
        return false;
    }


    /**
     * Sends a local broadcast communicating title update
     *
     * @param action name of broadcast action
     */
    private void sendBroadcast(String action, String title) {
        Intent intent = new Intent(action);

        // The "title" extra is added only when the text is non-empty.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        // Delivery stays inside the app process.
        LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(intent);
    }

}
