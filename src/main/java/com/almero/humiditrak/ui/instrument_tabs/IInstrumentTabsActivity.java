/*
 * Operations the tabbed instrument screen exposes: title, branding, bottom bar color and access,
 * and the sensor-update notice, implemented by BaseInstrumentTabsActivity.
 */
package com.almero.humiditrak.ui.instrument_tabs;

import android.support.design.widget.BottomNavigationView;

public interface IInstrumentTabsActivity {
    void setTitle(String title);
    void applyBranding(InstrumentTabsBrandingConfiguration configuration);
    void setBottomNavigationBackground(int color);
    BottomNavigationView getBottomNavigationView();
    void showSensorUpdateNotice(String message);
}
