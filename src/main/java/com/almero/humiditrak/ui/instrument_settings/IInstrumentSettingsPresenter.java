package com.almero.humiditrak.ui.instrument_settings;

import com.almero.humiditrak.ui.base.IBasePresenter;

public interface IInstrumentSettingsPresenter extends IBasePresenter {
    InstrumentSettingsBrandingConfiguration getInstrumentSettingsBrandingConfiguration();

    /**
     * Asks the hosting activity to show the given title.
     */
    void setToolbarTitle(String title);

    /**
     * @return whether the branding turns on the usage tracker (MTA) settings
     */
    boolean isMtaEnabled();
}
