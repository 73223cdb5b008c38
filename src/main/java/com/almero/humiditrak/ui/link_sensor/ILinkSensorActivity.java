/*
 * Operations the link-sensor presenter calls to brand the toolbar and to show a numbered linking
 * step.
 */
package com.almero.humiditrak.ui.link_sensor;

import com.almero.humiditrak.ui.my_instruments.MyInstrumentListBrandingConfiguration;

public interface ILinkSensorActivity {
    void applyBranding (MyInstrumentListBrandingConfiguration myInstrumentListBrandingConfiguration);

    void displayView(int position);
}
