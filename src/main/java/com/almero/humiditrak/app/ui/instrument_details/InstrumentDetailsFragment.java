package com.almero.humiditrak.app.ui.instrument_details;

import com.almero.humiditrak.ui.instrument_details.BaseInstrumentDetailsFragment;

/**
 * Instrument Details screen. This is simply a child class of {@link BaseInstrumentDetailsFragment}.
 */
public class InstrumentDetailsFragment extends BaseInstrumentDetailsFragment {

}
