package com.almero.humiditrak.ui.instrument_details;

import com.almero.humiditrak.ui.view.IBaseView;

/**
 * A fragment showing instrument details, branded by InstrumentDetailsPresenter.
 */
public interface IInstrumentDetailsFragment extends IBaseView {
    void applyBranding(InstrumentDetailsBrandingConfiguration config);
}
