/*
 * Supplies instrument details branding to either the activity or the fragment, and forwards
 * toolbar title changes as a local broadcast. Each constructor sets only one of the two views;
 * onStart pushes the lazily loaded branding configuration to whichever view is set, preferring the
 * fragment. setToolbarTitle sends the title-changed action that the activity's receiver listens
 * for.
 */
package com.almero.humiditrak.ui.instrument_details;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.instrument_settings.InstrumentSettingsBrandingConfiguration;

public class InstrumentDetailsPresenter implements IInstrumentDetailsPresenter {
    IInstrumentDetailsActivity mActivity;
    IInstrumentDetailsFragment mFragment;
    AppContext mAppContext;
    BrandingManager mBrandingManager;
    InstrumentSettingsBrandingConfiguration instrumentSettingsBrandingConfiguration;
    InstrumentDetailsBrandingConfiguration instrumentDetailsBrandingConfiguration;

    public InstrumentDetailsPresenter(IInstrumentDetailsActivity view, AppContext appContext, BrandingManager brandingManager) {
        mActivity = view;
        mAppContext = appContext;
        mBrandingManager = brandingManager;
    }

    public InstrumentDetailsPresenter(IInstrumentDetailsFragment view, AppContext appContext, BrandingManager brandingManager) {
        mFragment = view;
        mAppContext = appContext;
        mBrandingManager = brandingManager;
    }

    boolean mIsSettingsPage = false;

    @Override
    public void onStart() {
        // The fragment is checked first; when neither view is set, nothing happens.
        if (mFragment != null) {
            mFragment.applyBranding(getBrandingConfiguration());
        } else if (mActivity != null) {
            mActivity.applyBranding(getBrandingConfiguration());
        }
    }

    @Override
    public InstrumentDetailsBrandingConfiguration getBrandingConfiguration() {
        // Fetched from the branding manager once and cached for later calls.
        if (instrumentDetailsBrandingConfiguration == null) {
            instrumentDetailsBrandingConfiguration = mBrandingManager.getBrandingConfiguration().getInstrumentDetailsBrandingConfiguration();
        }
        return instrumentDetailsBrandingConfiguration;
    }

    @Override
    public void setToolbarTitle(String title) {
        // Null or empty titles are dropped, so the toolbar keeps its current text.
        if (title != null && !title.isEmpty()) {
            sendBroadcast("com.ralrovo.title.changed", title);
        }
    }

    private void sendBroadcast(final String event, final String title) {
        Intent intent = new Intent(event);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        // Sent through the local broadcast manager, the same one the activity registers its
        // receiver with.
        LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(intent);
    }
}
