package com.almero.humiditrak.ui.instrument_settings;

import com.almero.humiditrak.ui.view.IBaseView;

/**
 * The instrument settings fragment, branded by InstrumentSettingsPresenter.
 */
public interface IInstrumentSettingsFragment extends IBaseView {
    void applyBranding(InstrumentSettingsBrandingConfiguration brandingConfiguration);
}
