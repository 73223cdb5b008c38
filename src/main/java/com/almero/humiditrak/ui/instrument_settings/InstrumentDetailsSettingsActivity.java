package com.almero.humiditrak.ui.instrument_settings;

/**
 * Concrete details and settings screen opened from the tab host's settings icon. It keeps the base
 * class's panes: the instrument details above InstrumentSettingsFragment.
 */
public class InstrumentDetailsSettingsActivity extends BaseInstrumentDetailsSettingsActivity {
}
