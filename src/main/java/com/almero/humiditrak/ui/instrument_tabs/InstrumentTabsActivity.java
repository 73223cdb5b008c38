/*
 * Concrete tabs screen whose right toolbar icon opens InstrumentDetailsSettingsActivity instead of
 * DetailsActivity.
 */
package com.almero.humiditrak.ui.instrument_tabs;

import com.almero.humiditrak.ui.instrument_settings.InstrumentDetailsSettingsActivity;

public class InstrumentTabsActivity extends BaseInstrumentTabsActivity {

    @Override
    protected void onToolbarRightClick() {
        openActivity(InstrumentDetailsSettingsActivity.class);
    }
}
