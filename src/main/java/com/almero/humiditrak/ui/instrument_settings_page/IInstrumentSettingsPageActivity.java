package com.almero.humiditrak.ui.instrument_settings_page;

/**
 * The single settings page; which page it shows comes from the presenter's view type.
 */
public interface IInstrumentSettingsPageActivity {
    void configureViewBasedOnViewType(InstrumentSettingsPageBrandingConfiguration pageBrandingConfiguration);

    void applyBranding(InstrumentSettingsPageBrandingConfiguration brandingConfiguration);
}
