package com.almero.humiditrak.ui.instrument_settings;

/**
 * An instrument settings activity, branded by InstrumentSettingsPresenter.
 */
public interface IInstrumentSettingsActivity {
    void applyBranding(InstrumentSettingsBrandingConfiguration brandingConfiguration);
}
