/*
 * Chooses and caches the branding configuration for one of five settings page variants, then hands
 * it to the activity. setViewType must be called with an enum constant name before onStart,
 * because onStart switches on the stored type. The nested configuration is looked up once and
 * reused on later starts.
 */
package com.almero.humiditrak.ui.instrument_settings_page;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.branding.BrandingStrings;

public class InstrumentSettingsPagePresenter implements IInstrumentSettingsPagePresenter {

    IInstrumentSettingsPageActivity mActivity;
    AppContext mAppContext;
    BrandingManager mBrandingManager;
    InstrumentSettingsPageBrandingConfiguration mInstrumentSettingsPageBrandingConfiguration;
    INSTRUMENT_SETTINGS_PAGE_TYPE mViewType;

    public InstrumentSettingsPagePresenter(IInstrumentSettingsPageActivity activity,
                                           AppContext appContext,
                                           BrandingManager brandingManager) {
        mActivity = activity;
        mAppContext = appContext;
        mBrandingManager = brandingManager;
    }

    @Override
    public void onStart() {
        String brandingString = "";
        // The lookup happens only on the first onStart. Later starts reuse the cached
        // configuration even if setViewType has since changed the type.
        if (mInstrumentSettingsPageBrandingConfiguration == null) {
            // A null mViewType makes this switch throw NullPointerException, so calling onStart
            // before a successful setViewType fails here.
            switch (getViewType()) {
                case INSTRUMENT_SETTINGS_PAGE_TYPE_TEMPERATURE_ALERT_VIEW:
                    brandingString = BrandingStrings.USER_INTERFACE_TEMPERATURE_ALERT_VIEW;
                    break;
                case INSTRUMENT_SETTINGS_PAGE_TYPE_HUMIDITY_ALERT_VIEW:
                    brandingString = BrandingStrings.USER_INTERFACE_HUMIDITY_ALERT_VIEW;
                    break;
                case INSTRUMENT_SETTINGS_PAGE_TYPE_LOW_BATTERY_LIMIT_VIEW:
                    brandingString = BrandingStrings.USER_INTERFACE_LOW_BATTERY_VIEW;
                    break;
                case INSTRUMENT_SETTINGS_PAGE_TYPE_IMPACT_VIEW:
                    brandingString = BrandingStrings.USER_INTERFACE_IMPACT_VIEW;
                    break;
                case INSTRUMENT_SETTINGS_PAGE_TYPE_MOTION_VIEW:
                    brandingString = BrandingStrings.USER_INTERFACE_MOTION_VIEW;
                    break;
            }
            // The nested node is cast to this page's configuration type; a node of any other type
            // throws ClassCastException.
            mInstrumentSettingsPageBrandingConfiguration = (InstrumentSettingsPageBrandingConfiguration) mBrandingManager.getBrandingConfiguration().getNestedBrandingConfiguration(brandingString);
        }
        // With no activity attached, the configuration is still cached but nothing is configured
        // or branded.
        if (mActivity != null) {
            mActivity.configureViewBasedOnViewType(mInstrumentSettingsPageBrandingConfiguration);
            mActivity.applyBranding(mInstrumentSettingsPageBrandingConfiguration);
        }
    }

    @Override
    public void setViewType(String type) {
        if (type != null) {
            // valueOf needs the exact constant name, for example
            // "INSTRUMENT_SETTINGS_PAGE_TYPE_MOTION_VIEW"; any other string throws
            // IllegalArgumentException. A null type leaves the previous value in place.
            mViewType = INSTRUMENT_SETTINGS_PAGE_TYPE.valueOf(type);
        }
    }

    @Override
    public INSTRUMENT_SETTINGS_PAGE_TYPE getViewType() {
        return mViewType;
    }
}
