/*
 * Provides the branding for each linking step and starts the flow.
 */
package com.almero.humiditrak.ui.link_sensor;

import com.almero.humiditrak.ui.branding.BrandingConfiguration;

public interface ILinkSensorPresenter {
    BrandingConfiguration getBrandingConfiguration(int position);

    void onStart();
}
