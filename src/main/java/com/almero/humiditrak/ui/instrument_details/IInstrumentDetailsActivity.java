package com.almero.humiditrak.ui.instrument_details;

/**
 * An activity showing instrument details, branded by InstrumentDetailsPresenter.
 */
public interface IInstrumentDetailsActivity {
    void applyBranding(InstrumentDetailsBrandingConfiguration instrumentDetailsBrandingConfiguration);
}
