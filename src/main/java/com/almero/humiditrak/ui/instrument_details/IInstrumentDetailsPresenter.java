package com.almero.humiditrak.ui.instrument_details;

import com.almero.humiditrak.ui.base.IBasePresenter;

public interface IInstrumentDetailsPresenter extends IBasePresenter {
    InstrumentDetailsBrandingConfiguration getBrandingConfiguration();

    /**
     * Asks the hosting activity to show the given title.
     */
    void setToolbarTitle(String title);
}
